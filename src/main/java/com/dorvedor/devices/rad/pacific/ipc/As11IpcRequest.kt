/*
 * Marks a command as aimed at an AirSense 11 and lets the caller set its own timeout.
 */
package com.dorvedor.devices.rad.pacific.ipc

import android.os.Bundle
import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.ipc.IpcCommand
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.mon.common.response.ResponseCallback
import json.JsonData

/**
 * A command for an AirSense 11.
 */
class As11IpcRequest(
    command: IpcCommand,
    deviceId: String,
    data: Bundle?,
    responseCallback: ResponseCallback<JsonData>?,
    private val timeout: Long?
) : IpcRequest(command, deviceId, RadDeviceType.AIRSENSE_11, data, responseCallback) {

    /**
     * A null timeout falls back to the IpcRequest default of 60000 ms.
     */
    override fun getTimeout(): Long = timeout ?: super.getTimeout()
}
