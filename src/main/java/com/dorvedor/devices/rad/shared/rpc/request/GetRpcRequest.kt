package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName

/**
 * Reads the named nodes of the machine's data (settings, serial number, metrics).
 */
class GetRpcRequest(rpcCommand: RpcCommand, fgDeviceType: RadDeviceType, vararg nodes: String?) :
    RpcRequest(rpcCommand, fgDeviceType) {

    @SerializedName("params")
    val params: Array<out String?> = nodes

    override fun equals(other: Any?): Boolean = super.equals(other) && params.contentEquals((other as GetRpcRequest).params)

    override fun hashCode(): Int = 31 * super.hashCode() + params.contentHashCode()

    companion object {
        /** A settings read from its JSON, or null when the JSON is not one. */
        fun fromJsonOrNull(json: String, radDeviceType: RadDeviceType): GetRpcRequest? = runCatching {
            val nodes = JsonParser.parseString(json).asJsonObject.getAsJsonArray("params").map { it.asString }
            GetRpcRequest(RpcCommand.GET_SETTINGS, radDeviceType, *nodes.toTypedArray())
        }.getOrNull()
    }
}
