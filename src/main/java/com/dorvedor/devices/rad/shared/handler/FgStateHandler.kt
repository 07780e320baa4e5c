/*
 * Open handler that pushes the device's FgState into the Bluetooth manager's connection status. It
 * does this when a successful RPC reply carries an FgStateResponse, and also when an error
 * response's content is an FgState. Errors are then logged, reported and answered.
 */
package com.dorvedor.devices.rad.shared.handler

import json.JsonData
import com.dorvedor.devices.rad.model.AnalyticsErrors
import com.dorvedor.devices.rad.shared.connection.FgState
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.ipc.IpcResponseFactory
import com.dorvedor.devices.rad.shared.rpc.response.FgStateResponse
import com.dorvedor.devices.rad.shared.rpc.response.ResponseRpc
import com.dorvedor.mon.common.log.AppFileLog
import com.dorvedor.mon.common.response.RMONResponse

open class FgStateHandler(request: IpcRequest) : RpcCommandHandler(request) {

    /**
     * Returns true whenever the result is an FgStateResponse, even if its fgState is null; in that
     * case no update is made.
     */
    override fun processRpcResponse(response: ResponseRpc?, resultClass: Class<out JsonData>): Boolean {
        (response?.getResult(resultClass) as FgStateResponse?)?.let {
            updateFlowGenState(it.fgState)
            return true
        }
        return false
    }

    /**
     * An error reply can still carry the current device state, so that state is applied before the
     * error is logged, reported as RPC_ERROR_4 and returned to the caller.
     */
    override fun handleError(response: RMONResponse<*>) {
        (response.content as? FgState)?.let {
            updateFlowGenState(it)
        }
        val message = String.format(
                "%s %s, %s %s, %s %s",
                "Error Code:",
                response.errorCode,
                "Error Message:",
                response.errorMessage,
                "FlowGenState:",
                response.content
        )
        AppFileLog.log(AppFileLog.LogType.RPC, "Error!! RPC Response error: $message")
        reportError(AnalyticsErrors.RPC_ERROR_4)
        request.onResponse(IpcResponseFactory.errorResponse(request, response))
    }

    /**
     * Does nothing when the state or the Bluetooth manager is null.
     */
    private fun updateFlowGenState(fgState: FgState?) {
        fgState?.let {
            bluetoothManager?.updateDeviceConnection(deviceState = it)
        }
    }

}
