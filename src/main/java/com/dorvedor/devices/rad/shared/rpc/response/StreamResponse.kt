/*
 * Reads the machine's answer to a stream start: the stream id and the data ids that the stream
 * will carry.
 */
package com.dorvedor.devices.rad.shared.rpc.response

import com.google.gson.annotations.SerializedName
import json.GsonHolder
import json.JsonData

/**
 * A started stream: its id and the data it carries.
 */
class StreamResponse(
    @SerializedName("StreamId") val streamId: Int,
    @SerializedName("DataIds") private val ids: List<String>?
) : JsonData {
    /**
     * Gson leaves the list null when DataIds is absent, and this getter gives an empty list
     * instead.
     */
    val dataIds: List<String>
        get() = ids.orEmpty()

    override fun toJson(): String = GsonHolder.gson.toJson(this)

    companion object {
        fun fromJsonOrNull(json: String): StreamResponse? =
            runCatching { GsonHolder.gson.fromJson(json, StreamResponse::class.java) }.getOrNull()
    }
}
