/*
 * Parses a notification the machine sends on its own. fromJsonOrNull reads the method and finds
 * its entry in NotificationRpcParamType. It then parses params as that entry's class and tags the
 * result with the Bluetooth characteristic the notification came on.
 */
package com.dorvedor.devices.rad.shared.rpc.notification

import com.dorvedor.bluetooth.arch.ble.BleNotification
import com.dorvedor.devices.rad.shared.rpc.response.GenericJsonResponse
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import json.GsonHolder
import json.JsonData
import java.util.UUID

/**
 * A notification the machine sends on its own: `{"method", "params"}`, the params read as the
 * class of the method.
 */
class NotificationRpc<P>(
    @SerializedName("method") val method: String,
    @SerializedName("params") val params: P
) : BleNotification() {

    /**
     * To accept a new method, add an entry here; notifications with unknown methods come back as
     * null.
     */
    enum class NotificationRpcParamType(val method: String, val paramsClass: Class<out JsonData>) {
        HEART_BEAT("HeartBeat", GenericJsonResponse::class.java),
        SUBSCRIPTION("Notification", SubscriptionNotification::class.java),
        STREAM_DATA("StreamData", StreamDataNotification::class.java),
        CLOUD_COMMUNICATION("CloudCommunication", CloudCommunicationNotification::class.java)
    }

    override fun toJson(): String = GsonHolder.gson.toJson(this)

    companion object {
        /** Null for JSON that is not a notification of a known method. */
        fun fromJsonOrNull(characteristic: UUID, json: String): NotificationRpc<JsonData>? = runCatching {
            val notification = JsonParser.parseString(json).asJsonObject
            val method = notification.get("method").asString
            // first throws on an unknown method, and runCatching turns that, bad JSON or a missing
            // field into null.
            val type = NotificationRpcParamType.values().first { it.method == method }
            // Params are typed as JsonData whatever P is; for example, a HeartBeat gives a
            // GenericJsonResponse.
            NotificationRpc<JsonData>(method, GsonHolder.gson.fromJson(notification.get("params"), type.paramsClass))
                .apply { setCharacteristic(characteristic) }
        }.getOrNull()
    }
}
