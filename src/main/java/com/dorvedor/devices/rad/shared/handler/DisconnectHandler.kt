/*
 * Sends the machine's Disconnect RPC, then closes the Bluetooth link and answers the IPC request
 * with ok, whether the RPC succeeds, fails or times out. Subclasses can override onDisconnection
 * to change that last step.
 */
package com.dorvedor.devices.rad.shared.handler

import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.ipc.IpcResponseFactory
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.dorvedor.devices.rad.shared.rpc.base.RpcRequestResponseFactory
import com.dorvedor.mon.common.response.RMONResponse
import json.JsonData

/**
 * Tells the machine the app disconnects, then, whatever the machine answers, closes the link and
 * answers ok.
 */
open class DisconnectHandler(request: IpcRequest) : RpcCommandHandler(request) {

    override fun createRpcRequest(request: IpcRequest): BleRequest {
        val rpc = RpcRequestResponseFactory.createRequest(RpcCommand.DISCONNECT, request.radDeviceType)
        // All three outcomes end the same way, so a machine that never answers is still
        // disconnected.
        rpc.callback = object : BleRequest.BleCallback {
            override fun onSuccess(response: RMONResponse<JsonData>) = onDisconnection()

            override fun onError(response: RMONResponse<*>?) = onDisconnection()

            override fun onTimeout() = onDisconnection()
        }
        return rpc
    }

    open fun onDisconnection() {
        // The link is closed before the ok answer goes out.
        bluetoothManager?.disconnect(false)
        request.onResponse(IpcResponseFactory.okResponse(request))
    }
}
