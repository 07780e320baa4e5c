/*
 * Holds the machine's JSON-RPC error and converts it into an RMONResponse error. It also makes the
 * response used when the machine never answers.
 */
package com.dorvedor.devices.rad.shared.rpc.response

import com.dorvedor.devices.rad.shared.connection.FgState
import com.dorvedor.mon.common.response.RMONResponse
import com.google.gson.annotations.SerializedName
import json.GsonHolder
import json.JsonData

/**
 * The error a machine answers with; its data, where given, is the flow generator's state.
 */
class ErrorRpc(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: FgState?
) {
    /**
     * A null message becomes an empty string, and the flow generator state travels as the error's
     * data.
     */
    fun toResponse(): RMONResponse<JsonData> = RMONResponse.errorResponse<JsonData>(code, "", message ?: "", data)

    override fun toString(): String = GsonHolder.gson.toJson(this)

    companion object {
        const val TIMEOUT = -1

        fun timeoutError(): RMONResponse<*> = RMONResponse.errorResponse<JsonData>(TIMEOUT, "TIMEOUT", "No answer from the machine", null)
    }
}
