package com.dorvedor.devices.poc

import android.os.Bundle
import com.dorvedor.bluetooth.arch.request.AccessoryRequest
import com.dorvedor.bluetooth.arch.request.RequestHandler
import json.JsonData
import java.util.UUID

/**
 * A concentrator command. A write carries its value in [data], as the write item's toBundle gives
 * it; a read names its characteristic there ([readBundle]).
 */
class PocRequest(command: PocCommand, deviceId: String, data: Bundle?) : AccessoryRequest(command.id, deviceId, data, null) {

    val command: PocCommand?
        get() = PocCommand.fromId(commandId)

    override fun getCommandName(): String = command?.name ?: "?"

    override fun getTimeout(): Long = command?.timeout ?: 0L

    override fun getHandler(): RequestHandler<JsonData> = PocRequestHandler(this)

    companion object {
        private const val CHARACTERISTIC = "characteristic"

        fun readBundle(characteristic: UUID) = Bundle().apply { putString(CHARACTERISTIC, characteristic.toString()) }

        fun characteristicOf(data: Bundle?): UUID? = data?.getString(CHARACTERISTIC)?.let(UUID::fromString)
    }
}
