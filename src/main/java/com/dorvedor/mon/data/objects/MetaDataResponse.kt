/*
 * Carries the server's list of countries, which Gson reads and writes through the shared instance.
 */
package com.dorvedor.mon.data.objects

import json.GsonHolder
import json.JsonData

/** The server's metadata: the countries and their settings. */
class MetaDataResponse(val countries: List<Country>?) : JsonData {
    class Country(
        val code: String,
        private val analyticsOptIn: Boolean,
        val showMaskMagneticEducationalMaterials: Boolean? = null
    ) {
        /**
         * The flag itself stays private and can be read only through this method.
         */
        fun allowAnalyticsOptIn(): Boolean = analyticsOptIn
    }

    override fun toJson(): String = GsonHolder.gson.toJson(this)
}
