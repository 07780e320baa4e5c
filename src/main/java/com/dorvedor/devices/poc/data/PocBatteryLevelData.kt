/*
 * Holds a battery level integer and serializes itself with the Gson instance from GsonHolder.
 */
package com.dorvedor.devices.poc.data

import json.GsonHolder
import com.dorvedor.devices.poc.PocData

class PocBatteryLevelData(val batteryLevel: Int) : PocData {

  override fun toJson(): String = GsonHolder.gson.toJson(this)
}
