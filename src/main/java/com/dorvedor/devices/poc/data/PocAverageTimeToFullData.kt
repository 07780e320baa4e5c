/*
 * Wraps the average time-to-full integer so that Gson can serialize it to JSON.
 */
package com.dorvedor.devices.poc.data

import json.GsonHolder

import com.dorvedor.devices.poc.PocData

class PocAverageTimeToFullData(val averageTimeToFull: Int) : PocData {

    override fun toJson(): String {
        return GsonHolder.getGson().toJson(this)
    }
}
