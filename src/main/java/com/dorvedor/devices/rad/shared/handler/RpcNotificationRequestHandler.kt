/*
 * A variant of the RPC handler that replies OK to the IPC request as soon as the BLE request is
 * built, before the base handleRequest sends it. Unlike the base version, this override does not
 * set RpcResponseCallback on the request.
 */
package com.dorvedor.devices.rad.shared.handler

import logging.AppLog

import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.ipc.IpcResponseFactory
import com.dorvedor.devices.rad.shared.rpc.base.RpcRequestResponseFactory

open class RpcNotificationRequestHandler(
    request: IpcRequest
) : RpcCommandHandler(request) {

    override fun createRpcRequest(request: IpcRequest): BleRequest? {
        val rpc = request.command.rpcCommand
        if (rpc == null) {
            AppLog.warn("com.dorvedor.mon.ipc", "rpcCommand is null", null)
            return null
        }
        val bleRequest =
            RpcRequestResponseFactory.createRequest(rpc, request.radDeviceType)
        request.onResponse(IpcResponseFactory.okResponse(request))
        return bleRequest
    }
}
