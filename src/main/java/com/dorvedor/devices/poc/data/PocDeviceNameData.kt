/*
 * Holds a device name string and serializes itself with the Gson instance from GsonHolder.
 */
package com.dorvedor.devices.poc.data

import json.GsonHolder
import com.dorvedor.devices.poc.PocData

class PocDeviceNameData(val deviceName: String) : PocData {

  override fun toJson(): String = GsonHolder.gson.toJson(this)
}
