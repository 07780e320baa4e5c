/*
 * Carries the start-or-stop therapy flag. It serializes to JSON through the shared Gson instance,
 * for example {"startTherapy":true}, and round-trips through an Android Bundle under one key.
 */
package com.dorvedor.devices.poc.data

import json.GsonHolder
import android.os.Bundle
import com.dorvedor.devices.poc.PocData

class PocStartStopTherapyData(val startTherapy: Boolean) : PocData {

    override fun toJson(): String {
        return GsonHolder.gson.toJson(this)
    }

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putBoolean(START_THERAPY, startTherapy)
        return bundle
    }

    companion object {

        private const val START_THERAPY = "startTherapy"

        /**
         * A Bundle without the key yields getBoolean's default of false, so it decodes as
         * startTherapy = false.
         */
        fun fromBundle(bundle: Bundle): PocStartStopTherapyData {
            return PocStartStopTherapyData(bundle.getBoolean(START_THERAPY))
        }
    }
}
