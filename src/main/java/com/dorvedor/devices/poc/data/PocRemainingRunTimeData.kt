/*
 * Holds a remaining run time integer and serializes itself with the Gson instance from GsonHolder.
 */
package com.dorvedor.devices.poc.data

import json.GsonHolder
import com.dorvedor.devices.poc.PocData

class PocRemainingRunTimeData(val remainingRunTime: Int) : PocData {

  override fun toJson(): String = GsonHolder.gson.toJson(this)
}
