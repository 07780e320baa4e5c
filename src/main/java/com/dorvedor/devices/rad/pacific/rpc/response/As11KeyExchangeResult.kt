package com.dorvedor.devices.rad.pacific.rpc.response

import com.google.gson.annotations.SerializedName
import json.GsonHolder
import json.JsonData

/**
 * An AirSense 11's answer to a key request: the master pair key with the client id it belongs to,
 * or the session key.
 */
class As11KeyExchangeResult(
    @SerializedName("ClientId") val clientId: String?,
    @SerializedName("MasterPairKey") val masterPairKey: String?,
    @SerializedName("SessionKey") val sessionKey: String?
) : JsonData {
    override fun toJson(): String = GsonHolder.gson.toJson(this)
}
