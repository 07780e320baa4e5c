package com.dorvedor.devices.rad.shared.rpc.model

import com.google.gson.annotations.SerializedName

/**
 * One setting to change: where it lives (profile, node), its name, its new value and unit.
 */
class SetRpcParams(
    @SerializedName("Profile") val profile: String?,
    @SerializedName("Node") val node: String?,
    @SerializedName("Setting") val setting: String?,
    @SerializedName("Value") val value: Float,
    @SerializedName("Unit") val unit: String?
)
