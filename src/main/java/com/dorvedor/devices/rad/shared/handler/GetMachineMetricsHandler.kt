/*
 * Sends a GET RPC for the single node "MachineMetrics" and only logs the reply. Errors first go
 * through the base handler's handling and are then logged as a device without machine metrics.
 */
package com.dorvedor.devices.rad.shared.handler

import json.JsonData
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.dorvedor.devices.rad.shared.rpc.request.GetRpcRequest
import com.dorvedor.devices.rad.shared.rpc.response.ResponseRpc
import com.dorvedor.mon.common.log.AppFileLog
import com.dorvedor.mon.common.response.RMONResponse

class GetMachineMetricsHandler(request: IpcRequest): RpcCommandHandler(request) {

    override fun createRpcRequest(request: IpcRequest): BleRequest {
        // The request asks for one node name and uses the IPC request's device type. Its callback
        // wraps this same request object.
        val rpcRequest = GetRpcRequest(rpcCommand = RpcCommand.GET,
                fgDeviceType = request.radDeviceType,
                "MachineMetrics")
        rpcRequest.callback = RpcResponseCallback(rpcRequest)
        return rpcRequest
    }

    /**
     * Always returns true, even for a null response, which is then logged as "null".
     */
    override fun processRpcResponse(response: ResponseRpc?, resultClass: Class<out JsonData>): Boolean {
        AppFileLog.log(AppFileLog.LogType.IPC, "FG MachineMetrics response: ${response?.toJson()}")
        return true
    }

    override fun handleError(response: RMONResponse<*>) {
        // The base error handling runs first; only the extra log line follows it.
        super.handleError(response)
        onGetMachineMetricsError()
    }

    private fun onGetMachineMetricsError() {
        AppFileLog.log(AppFileLog.LogType.IPC, "FG device without Machine Metrics.")
    }

}
