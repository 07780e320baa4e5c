package com.dorvedor.devices.rad.shared.rpc.notification

import com.google.gson.annotations.SerializedName
import json.GsonHolder
import json.JsonData

/**
 * Samples of a started stream.
 */
class StreamDataNotification(
    @SerializedName("StreamId") val streamId: Int,
    @SerializedName("Data") val data: Array<StreamValues>?
) : JsonData {

    /** One sample of one data id. */
    class StreamValues(@SerializedName("DataId") val dataId: String, @SerializedName("Value") val value: Float)

    override fun toJson(): String = GsonHolder.gson.toJson(this)
}
