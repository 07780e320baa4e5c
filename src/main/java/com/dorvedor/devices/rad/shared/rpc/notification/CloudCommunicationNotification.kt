package com.dorvedor.devices.rad.shared.rpc.notification

import com.dorvedor.mon.common.network.Verb
import com.google.gson.annotations.SerializedName
import json.GsonHolder
import json.JsonData

/**
 * A network request the machine asks the app to make for it.
 */
class CloudCommunicationNotification(
    @SerializedName("RequestId") val requestId: Int,
    @SerializedName("Verb") val verb: Verb,
    @SerializedName("Url") val url: String,
    @SerializedName("Data") val data: String?,
    @SerializedName("Headers") val headers: Map<String, String>?
) : JsonData {
    override fun toJson(): String = GsonHolder.gson.toJson(this)
}
