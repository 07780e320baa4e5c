/*
 * Holds a battery serial number string and serializes itself with the Gson instance from
 * GsonHolder.
 */
package com.dorvedor.devices.poc.data

import json.GsonHolder
import com.dorvedor.devices.poc.PocData

class PocBatterySerialNumberData(val batterySerialNumber: String) : PocData {

  override fun toJson(): String = GsonHolder.gson.toJson(this)
}
