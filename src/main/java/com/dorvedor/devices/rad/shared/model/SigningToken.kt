/*
 * Holds a signing token with its key metadata and issuance time, and turns it into JSON through
 * the shared Gson instance from GsonHolder.
 */
package com.dorvedor.devices.rad.shared.model

import json.GsonHolder

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

/**
 * The SerializedName keys set the JSON names, so expiry is written as IssuanceExpiry; only
 * issuanceDateTime can be reassigned after construction.
 */
class SigningToken(@SerializedName("KeyLocation") val keyLocation: Int,
                   @SerializedName("KeyLength") val keyLength: Int,
                   @SerializedName("Token") val token: String,
                   @SerializedName("IssuanceDateTime") var issuanceDateTime: Date,
                   @SerializedName("IssuanceExpiry") val expiry: Long) : Serializable {

    fun toJson(): String {
        return GsonHolder.getGson().toJson(this)
    }

    override fun toString(): String {
        return "SigningToken(keyLocation=$keyLocation, KeyLength=$keyLength, token=$token, issuanceDateTime=$issuanceDateTime, expiry=$expiry)"
    }
}
