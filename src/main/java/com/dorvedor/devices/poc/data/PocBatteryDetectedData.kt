/*
 * Wraps one decoded battery-detected value so it can be serialized to JSON with the shared Gson.
 */
package com.dorvedor.devices.poc.data

import json.GsonHolder

import com.dorvedor.devices.poc.PocData

class PocBatteryDetectedData(val batteryDetected: PocBatteryDetected) : PocData {

    override fun toJson(): String {
        return GsonHolder.getGson().toJson(this)
    }
}
