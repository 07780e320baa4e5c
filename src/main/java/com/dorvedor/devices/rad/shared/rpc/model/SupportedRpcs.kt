package com.dorvedor.devices.rad.shared.rpc.model

import com.google.gson.annotations.SerializedName
import json.GsonHolder
import json.JsonData

/**
 * The RPCs a side speaks, each with its version ("major.minor").
 */
class SupportedRpcs(@SerializedName("Rpcs") val rpcs: Map<String, String>?) : JsonData {

    /**
     * True when the machine speaks every RPC of this specification in the same major version: a
     * machine with a newer major version of one needs a newer app.
     */
    fun compatibleWith(machine: SupportedRpcs): Boolean = rpcs.orEmpty().all { (name, version) ->
        machine.rpcs?.get(name)?.let { major(it) == major(version) } ?: true
    }

    private fun major(version: String) = version.substringBefore('.')

    override fun toJson(): String = GsonHolder.gson.toJson(this)

    companion object {
        fun fromJsonOrNull(json: String): SupportedRpcs? =
            runCatching { GsonHolder.gson.fromJson(json, SupportedRpcs::class.java) }.getOrNull()
    }
}
