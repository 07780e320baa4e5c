/*
 * Builds the subscribe RPC, whose params Gson writes as {"DataIds": [...]}, and can rebuild one
 * from its JSON. Rebuilding keeps only the parsed params object and hands it to a new request,
 * which gets a fresh id.
 */
package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.google.gson.annotations.SerializedName
import json.GsonHolder

/**
 * Subscribes to the machine's notifications of the named data.
 */
class SubscriptionNotificationRpcRequest(radDeviceType: RadDeviceType, @SerializedName("params") val params: GetSubscriptionNotificationRpcParams) :
    RpcRequest(RpcCommand.SUBSCRIBE, radDeviceType) {

    class GetSubscriptionNotificationRpcParams(@SerializedName("DataIds") val dataIds: Array<String>)

    companion object {
        fun fromJsonOrNull(json: String, radDeviceType: RadDeviceType): SubscriptionNotificationRpcRequest? = runCatching {
            // Any exception while parsing or building is caught, and the method then returns null.
            SubscriptionNotificationRpcRequest(radDeviceType, GsonHolder.gson.fromJson(json, SubscriptionNotificationRpcRequest::class.java).params)
        }.getOrNull()
    }
}
