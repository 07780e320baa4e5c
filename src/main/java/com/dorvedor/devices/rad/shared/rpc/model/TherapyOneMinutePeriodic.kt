/*
 * Carries one-minute series of inspiratory pressure and leak and serializes them through the
 * shared GsonHolder.gson instance, while validate checks that both series hold data.
 */
package com.dorvedor.devices.rad.shared.rpc.model

import json.GsonHolder
import json.JsonData
import com.google.gson.annotations.SerializedName
import org.joda.time.Period

class TherapyOneMinutePeriodic(
        @SerializedName("InspiratoryPressure")
        val inspiratoryPressure : PeriodicValue? = null,
        @SerializedName("Leak")
        val leak : PeriodicValue? = null
) : JsonData {

    companion object {
        val serializedName: String
            get() = "TherapyOneMinutePeriodic"

        val CMH2O = "cmH2O"
        val LITERS_PER_SECOND = "litresPerSecond"

        // ISO-8601 duration of one minute
        val PERIOD = Period.parse("PT1M")
    }

    override fun toJson() : String {
        return GsonHolder.gson.toJson(this)
    }

    /**
     * Returns true only when both series exist and each has a non-null, non-empty values; the ==
     * true comparison turns a null from values?.isNotEmpty() into false.
     */
    fun validate() : Boolean {
        return inspiratoryPressure != null && inspiratoryPressure.values?.isNotEmpty() == true &&
                leak != null && leak.values?.isNotEmpty() == true
    }
}
