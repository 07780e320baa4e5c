/*
 * Wraps a pulse-oximeter command as an accessory request, and looks the command up again from its
 * numeric id whenever a name, timeout or handler is asked for.
 */
package com.dorvedor.devices.oximeter

import json.JsonData
import android.os.Bundle
import com.dorvedor.bluetooth.arch.request.AccessoryRequest
import com.dorvedor.bluetooth.arch.request.RequestHandler

class PulseOximeterRequest(command: PulseOximeterCommand,
                           deviceId: String,
                           data: Bundle?) : AccessoryRequest(command.id, deviceId, data, null) {

    override fun getCommandName(): String {
        // An id with no matching command yields "?", and getTimeout below falls back to 0 in the
        // same case.
        return PulseOximeterCommand.fromId(commandId)?.name ?: "?"
    }

    override fun getTimeout(): Long {
        return getCommand()?.timeout ?: 0L
    }

    fun getCommand(): PulseOximeterCommand? {
        return PulseOximeterCommand.fromId(commandId)
    }

    override fun getHandler(): RequestHandler<JsonData>? {
        // Only POST_CONNECTION and READ_VALUE get a handler, each built around this request; any
        // other or unknown id gives null.
        return when (PulseOximeterCommand.fromId(commandId)) {
            PulseOximeterCommand.POST_CONNECTION -> PulseOximeterPostConnectionHandler(this)
            PulseOximeterCommand.READ_VALUE -> PulseOximeterReadValueHandler(this)
            else -> null
        }
    }
}
