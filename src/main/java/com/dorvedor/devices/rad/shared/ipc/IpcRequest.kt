/*
 * Base request for every command to a machine: it carries the command, device id, device type, an
 * optional bundle and an optional callback. It hands the command's id to AccessoryRequest.
 * getHandler asks the command for a handler, and that handler answers through onResponse.
 */
package com.dorvedor.devices.rad.shared.ipc

import android.os.Bundle
import com.dorvedor.bluetooth.arch.connection.DorvedorDevice
import com.dorvedor.bluetooth.arch.request.AccessoryRequest
import com.dorvedor.bluetooth.arch.request.AccessoryRequestHandler
import com.dorvedor.devices.rad.pacific.connection.As11Device
import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.common.response.ResponseCallback
import json.JsonData

/**
 * A command for a machine, run on its connection by the command's handler; the handler's answer
 * (ok, error or timeout) goes to the callback.
 */
open class IpcRequest(
    val command: IpcCommand,
    deviceId: String,
    val radDeviceType: RadDeviceType,
    data: Bundle? = null,
    responseCallback: ResponseCallback<JsonData>? = null
) : AccessoryRequest(command.id, deviceId, data, responseCallback) {

    /**
     * Infers the type from the device: an As11Device or any subclass is AIRSENSE_11, and any other
     * device is AIRMINI.
     */
    constructor(command: IpcCommand, device: DorvedorDevice<*>) :
        this(command, device.deviceId, if (device is As11Device) RadDeviceType.AIRSENSE_11 else RadDeviceType.AIRMINI)

    fun onResponse(response: RMONResponse<JsonData>) {
        // With no callback, the answer is dropped.
        responseCallback?.onResponse(response)
    }

    override fun getCommandName(): String = command.name

    /**
     * Subclasses may override this; As11IpcRequest does, to allow a per-request value.
     */
    override fun getTimeout(): Long = TIMEOUT

    override fun getHandler(): AccessoryRequestHandler<JsonData> = command.handlerFor(this)

    companion object {
        const val TIMEOUT = 60_000L
    }
}
