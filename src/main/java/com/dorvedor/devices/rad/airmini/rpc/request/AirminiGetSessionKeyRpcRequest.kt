/*
 * Builds the GET_SESSION_KEY request for the AIRMINI device type, with the master pair key in a
 * params object under "params"/"masterPairKey". Unlike the pair-key request, params is private and
 * its class is an inner class, so each params object belongs to the request that made it. Equality
 * and hashing combine the base request's state with the key.
 */
package com.dorvedor.devices.rad.airmini.rpc.request

import com.google.gson.annotations.SerializedName

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.dorvedor.devices.rad.shared.rpc.request.RpcRequest

import java.io.Serializable
import java.util.Objects

class AirminiGetSessionKeyRpcRequest(masterPairKey: String?) : RpcRequest(RpcCommand.GET_SESSION_KEY, RadDeviceType.AIRMINI) {

    @SerializedName("params")
    private val params = GetSessionKeyRpcParams(masterPairKey)

    override fun getVersion(): String = "1.0"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false
        val otherComparable = other as AirminiGetSessionKeyRpcRequest
        if (params != otherComparable.params) return false
        return true
    }

    override fun hashCode(): Int = Objects.hash(super.hashCode(), params)

    /**
     * Because this is an inner class, every instance is bound to its enclosing request, but equals
     * looks only at masterPairKey, so params from two different requests with the same key compare
     * equal.
     */
    inner class GetSessionKeyRpcParams(@field:SerializedName("masterPairKey") private val masterPairKey: String?) : Serializable {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            val otherComparable = other as GetSessionKeyRpcParams
            if (masterPairKey != otherComparable.masterPairKey) return false
            return true
        }

        // Matches equals: a null key hashes the same for every instance.
        override fun hashCode(): Int = Objects.hash(masterPairKey)

    }

}
