/*
 * Builds the GET_PAIR_KEY request for the AIRMINI device type, with the pass key in a nested
 * params object that Gson writes as {"params":{"passKey":...}}. Equality and hashing fold the base
 * request's state together with params, so two requests are equal only when both the base state
 * and the pass key match.
 */
package com.dorvedor.devices.rad.airmini.rpc.request

import com.google.gson.annotations.SerializedName

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.dorvedor.devices.rad.shared.rpc.request.RpcRequest

import java.io.Serializable
import java.util.Objects

class AirminiGetPairKeyRpcRequest(passKey: String?) : RpcRequest(RpcCommand.GET_PAIR_KEY, RadDeviceType.AIRMINI) {

    @SerializedName("params")
    val params = GetPairKeyRpcParams(passKey)

    override fun getVersion(): String = "1.0"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        // Skipping the base comparison would let requests that differ only in base state compare
        // equal.
        if (!super.equals(other)) return false
        val otherComparable = other as AirminiGetPairKeyRpcRequest
        if (params != otherComparable.params) return false
        return true
    }

    override fun hashCode(): Int = Objects.hash(super.hashCode(), params)

    /**
     * A null pass key is allowed: two null keys compare equal, and Objects.hash gives them the
     * same hash.
     */
    class GetPairKeyRpcParams(@field:SerializedName("passKey") val passKey: String?) : Serializable {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            val otherComparable = other as GetPairKeyRpcParams
            if (passKey != otherComparable.passKey) return false
            return true
        }

        override fun hashCode(): Int = Objects.hash(passKey)

    }

}
