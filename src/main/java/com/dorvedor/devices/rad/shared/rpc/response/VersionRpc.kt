package com.dorvedor.devices.rad.shared.rpc.response

import com.dorvedor.devices.rad.shared.rpc.model.SupportedRpcs
import com.google.gson.annotations.SerializedName
import json.GsonHolder
import json.JsonData

/**
 * The machine's version: its flow generator's identity and the RPCs it speaks.
 */
class VersionRpc(@SerializedName("FlowGenerator") val flowGenerator: FlowGenerator?) : JsonData {

    class FlowGenerator(
        @SerializedName("SerialNumber") val serialNumber: String?,
        @SerializedName("ProductName") val productName: String?,
        @SerializedName("SoftwareVersion") val softwareVersion: String?,
        @SerializedName("SupportedRpcs") val supportedRpcs: SupportedRpcs?
    )

    override fun toJson(): String = GsonHolder.gson.toJson(this)

    companion object {
        /** The version a GetVersion answer carries, or null when it carries none. */
        fun fromResponseRpc(response: ResponseRpc?): VersionRpc? =
            response?.getResult(VersionRpc::class.java)?.takeIf { it.flowGenerator != null }
    }
}
