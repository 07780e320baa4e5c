/*
 * When the link goes down, tells the Bluetooth manager to disconnect (passing true) and then
 * answers the IPC request with an OK response.
 */
package com.dorvedor.devices.rad.shared.handler

import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.ipc.IpcResponseFactory

class AppSecurityUpdateHandler(request: IpcRequest) : DisconnectHandler(request) {

    override fun onDisconnection() {
        bluetoothManager?.disconnect(true)
        request.onResponse(IpcResponseFactory.okResponse(request))
    }
}
