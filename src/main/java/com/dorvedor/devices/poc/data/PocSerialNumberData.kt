/*
 * Holds a device serial number string and serializes itself with the Gson instance from
 * GsonHolder.
 */
package com.dorvedor.devices.poc.data

import json.GsonHolder
import com.dorvedor.devices.poc.PocData

class PocSerialNumberData(val serialNumber: String) : PocData {

  override fun toJson(): String = GsonHolder.gson.toJson(this)
}
