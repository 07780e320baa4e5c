package com.dorvedor.devices.rad.shared.rpc.response

import com.dorvedor.bluetooth.arch.ble.BleResponse
import com.dorvedor.mon.common.response.RMONResponse
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import json.GsonHolder
import json.JsonData

/**
 * The machine's answer to an RPC: its result, or its error.
 */
class ResponseRpc(
    @SerializedName("id") val id: Int?,
    @SerializedName("result") private val result: JsonElement?,
    @SerializedName("error") private val errorRpc: ErrorRpc?
) : BleResponse() {

    val resultJson: String?
        get() = result?.toString()

    val isError: Boolean
        get() = errorRpc != null

    /** The result read as the given class, or null when there is none or it does not fit. */
    fun <T : JsonData> getResult(resultClass: Class<out T>): T? =
        result?.let { runCatching { GsonHolder.gson.fromJson(it, resultClass) }.getOrNull() }

    override fun getError(): RMONResponse<*>? = errorRpc?.toResponse()

    override fun toJson(): String = GsonHolder.gson.toJson(this)

    companion object {
        @Throws(JsonParseException::class)
        fun fromJsonOrException(json: String): ResponseRpc =
            GsonHolder.gson.fromJson(json, ResponseRpc::class.java) ?: throw JsonParseException("Empty answer")
    }
}
