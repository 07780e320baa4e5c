/*
 * Converts settings to and from a string-keyed map through a JSON round trip with the shared Gson.
 */
@file:JvmName("PtcsInfoKt")

package com.dorvedor.mon.data.model.devicecontrol

import com.google.gson.reflect.TypeToken
import json.GsonHolder

// Round-trips the map through JSON to build the settings object.
fun Map<String, Any>.toDeviceControlSettings(): PtcsInfo.DeviceControlSettings {
    val gson = GsonHolder.gson
    return gson.fromJson(gson.toJson(this), PtcsInfo.DeviceControlSettings::class.java)
}

fun PtcsInfo.DeviceControlSettings.toMap(): Map<String, Any> {
    // The anonymous TypeToken keeps the generic map type at runtime, which a class literal would
    // lose.
    return GsonHolder.gson.fromJson(toJson(), object : TypeToken<Map<String, Any>>() {}.type)
}
