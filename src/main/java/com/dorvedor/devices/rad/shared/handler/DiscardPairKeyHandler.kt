/*
 * Acts on the boolean reply to a pair-key discard RPC. When the reply is true, it runs a
 * disconnect for the same device, forgets the stored key and resets the session key. When it is
 * false, it answers with an error and reports it to analytics.
 */
package com.dorvedor.devices.rad.shared.handler

import json.BoolState
import json.JsonData
import com.dorvedor.devices.rad.model.AnalyticsErrors
import com.dorvedor.devices.rad.shared.ipc.IpcCommand
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.ipc.IpcResponseFactory
import com.dorvedor.devices.rad.shared.rpc.response.ResponseRpc
import com.dorvedor.mon.common.log.AppFileLog
import com.dorvedor.mon.common.response.RMONResponse

class DiscardPairKeyHandler(request: IpcRequest) : RpcCommandHandler(request) {

    /**
     * Returns false without responding when the response or its result is null.
     */
    override fun processRpcResponse(response: ResponseRpc?, resultClass: Class<out JsonData>): Boolean {
        (response?.getResult(resultClass) as BoolState?)?.let {
            val deviceType = request.radDeviceType
            if (it.toBoolean()) {
                // Builds a fresh DISCONNECT request for the same device and type and runs its
                // handler. The disconnect happens before the key is forgotten and the session key
                // is reset. This path sends no response of its own for the original request.
                executeHandlerForFields(IpcRequest(IpcCommand.DISCONNECT, request.deviceId, deviceType).handler)
                radDeviceController?.forgetKeyForDevice(request.deviceId)
                bluetoothManager?.resetSessionKey()
                return true
            } else {
                // The error response carries code 0 and an empty message.
                request.onResponse(IpcResponseFactory.errorResponse(request, 0, ""))
                reportError(AnalyticsErrors.RPC_ERROR_2)
                return false
            }
        }
        return false
    }

    /**
     * The response content is logged under the "FlowGenState" label. The error is then reported as
     * RPC_ERROR_3, and the caller gets an error response built from the RMON response.
     */
    override fun handleError(response: RMONResponse<*>) {
        val message = String.format(
                "%s %s, %s %s, %s %s",
                "Error Code:",
                response.errorCode,
                "Error Message:",
                response.errorMessage,
                "FlowGenState:",
                response.content
        )
        AppFileLog.log(AppFileLog.LogType.RPC,
                "Error!! RPC Response error: $message")
        reportError(AnalyticsErrors.RPC_ERROR_3)
        request.onResponse(IpcResponseFactory.errorResponse(request, response))
    }
}
