/*
 * Reads a settings answer in which each field maps one requested node, so nodes that were not
 * asked for stay null. The two profile fields keep raw JsonElement trees, so their inner shape is
 * not fixed here.
 */
package com.dorvedor.devices.rad.shared.rpc.response

import com.dorvedor.devices.rad.shared.connection.FgState
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import json.GsonHolder
import json.JsonData

/**
 * The machine's settings, as many of the nodes as were asked for.
 */
class SettingsResponse(
    @SerializedName("FGState") val fgState: FgState?,
    @SerializedName("ActiveTherapyProfile") val activeTherapyProfile: String?,
    @SerializedName("FeatureProfiles") val featureProfiles: JsonElement?,
    @SerializedName("TherapyProfiles") val therapyProfiles: JsonElement?
) : JsonData {
    override fun toJson(): String = GsonHolder.gson.toJson(this)
}
