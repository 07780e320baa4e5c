package com.dorvedor.devices.rad.shared.model

import serialization.GsonHolder

import V9.c_2

import java.io.Serializable
import java.util.Date

/**
 * Java-serializable; issuanceDateTime is the only var, and every other field is fixed once
 * constructed.
 */
class SigningToken(@c_2("KeyLocation") val keyLocation: Int,
                   @c_2("KeyLength") val keyLength: Int,
                   @c_2("Token") val token: String,
                   @c_2("IssuanceDateTime") var issuanceDateTime: Date,
                   @c_2("IssuanceExpiry") val expiry: Long) : Serializable {

    fun toJson(): String {
        return GsonHolder.getGson().l(this)
    }

    override fun toString(): String {
        return "SigningToken(keyLocation=$keyLocation, KeyLength=$keyLength, token=$token, issuanceDateTime=$issuanceDateTime, expiry=$expiry)"
    }
}
