/*
 * Holds a flow setting integer that can be serialized to JSON or carried in an Android Bundle
 * under one private key.
 */
package com.dorvedor.devices.poc.data

import json.GsonHolder
import android.os.Bundle
import com.dorvedor.devices.poc.PocData

class PocCurrentFlowSettingData(val currentFlowSetting: Int) : PocData {

  fun toBundle() = Bundle().apply { putInt(CURRENT_FLOW, currentFlowSetting) }

  override fun toJson(): String = GsonHolder.gson.toJson(this)

  companion object {
    private const val CURRENT_FLOW = "currentFlow"
    // Bundle.getInt returns 0 when the key is absent, so a bundle lacking it yields a setting of
    // 0.
    fun fromBundle(bundle: Bundle) = PocCurrentFlowSettingData(currentFlowSetting = bundle.getInt(CURRENT_FLOW))

  }
}
