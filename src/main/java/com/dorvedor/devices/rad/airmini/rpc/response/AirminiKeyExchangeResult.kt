package com.dorvedor.devices.rad.airmini.rpc.response

import com.google.gson.annotations.SerializedName
import json.GsonHolder
import json.JsonData

/**
 * An AirMini's answer to a key request: the master pair key, or the session key.
 */
class AirminiKeyExchangeResult(
    @SerializedName("MasterPairKey") val masterPairKey: String?,
    @SerializedName("SessionKey") val sessionKey: String?
) : JsonData {
    override fun toJson(): String = GsonHolder.gson.toJson(this)
}
