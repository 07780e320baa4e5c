/*
 * Turns an RPC response into version info, has the device controller create the device from it,
 * and calls a subclass hook only when creation succeeds. Returning false makes the base callback
 * skip the OK reply.
 */
package com.dorvedor.devices.rad.shared.handler

import json.JsonData

import com.dorvedor.devices.rad.model.AnalyticsErrors
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.rpc.response.ResponseRpc
import com.dorvedor.devices.rad.shared.rpc.response.VersionRpc

open class GetVersionHandler(request: IpcRequest) : RpcCommandHandler(request) {

    override fun processRpcResponse(response: ResponseRpc?, resultClass: Class<out JsonData>): Boolean {
        val versionInfo = VersionRpc.fromResponseRpc(response)

        if (versionInfo == null) {
            reportError(AnalyticsErrors.RPC_ERROR_11)
            return false
        }

        // With no controller the safe call yields null, which is handled the same as a false
        // result.
        val deviceCreated = radDeviceController?.createDevice(request.deviceId, versionInfo)
        if (deviceCreated == true) {
            onGetVersionResponseReceived(versionInfo)
        } else {
            return false
        }
        return true
    }

    open fun onGetVersionResponseReceived(versionRpc: VersionRpc) {

    }
}
