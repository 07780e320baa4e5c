package com.dorvedor.devices.rad.shared.rpc.response

import com.google.gson.annotations.SerializedName
import json.GsonHolder
import json.JsonData

/**
 * A subscription the machine made: the id its notifications carry.
 */
class SubscriptionResponse(@SerializedName("SubscriptionId") val subscriptionId: Int) : JsonData {
    override fun toJson(): String = GsonHolder.gson.toJson(this)
}
