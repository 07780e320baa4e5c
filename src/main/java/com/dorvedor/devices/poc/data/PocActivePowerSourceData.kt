/*
 * Wraps one decoded active power source value, serialized to JSON through the shared Gson.
 */
package com.dorvedor.devices.poc.data

import json.GsonHolder

import com.dorvedor.devices.poc.PocData

class PocActivePowerSourceData(val activePowerSource: PocActivePowerSource) : PocData {

    override fun toJson(): String {
        return GsonHolder.getGson().toJson(this)
    }
}
