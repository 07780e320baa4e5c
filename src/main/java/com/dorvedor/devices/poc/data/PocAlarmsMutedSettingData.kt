/*
 * Holds the alarms-muted flag and converts it to and from an Android Bundle under one key, as well
 * as to JSON.
 */
package com.dorvedor.devices.poc.data

import json.GsonHolder

import android.os.Bundle

import com.dorvedor.devices.poc.PocData

class PocAlarmsMutedSettingData(val alarmsMuted: Boolean) : PocData {

    fun toBundle() = Bundle().also {
        it.putBoolean(ALARMS_MUTED, alarmsMuted)
    }

    override fun toJson(): String {
        return GsonHolder.getGson().toJson(this)
    }

    companion object {
        private const val ALARMS_MUTED = "alarmsMuted"

        /**
         * getBoolean returns false when the key is missing, so a Bundle without it reads as not
         * muted.
         */
        fun fromBundle(bundle: Bundle) = PocAlarmsMutedSettingData(
            bundle.getBoolean(ALARMS_MUTED)
        )
    }
}
