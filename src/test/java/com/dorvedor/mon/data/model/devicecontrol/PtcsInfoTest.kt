/*
 * Checks that PtcsInfo survives a JSON round trip through the shared Gson, with its LocalDate
 * written as an ISO date string. It also checks that its device control settings convert to a map
 * and back.
 */
package com.dorvedor.mon.data.model.devicecontrol

import json.GsonHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate

class PtcsInfoTest {
    private val recommendation = PtcsInfo.DeviceControlSettings("On", "Auto", 15, "On", "Ramp", 2)

    @Test
    fun ptcsInfoRoundTripsThroughJsonWithItsDate() {
        val info = PtcsInfo(true, LocalDate.of(2024, 3, 1), recommendation, null)

        val json = info.toJson()

        assertTrue(json, json.contains("\"firstEnabledDate\":\"2024-03-01\""))
        assertEquals(info, GsonHolder.gson.fromJson(json, PtcsInfo::class.java))
    }

    @Test
    fun settingsRoundTripThroughAMapAndMissingKeysStayNull() {
        val map = recommendation.toMap()

        // The Int ramp time comes back from the map as a Double, so 15 becomes 15.0.
        assertEquals(15.0, map["rampTime"])
        assertEquals(recommendation, map.toDeviceControlSettings())
        // A map holding only autoSetComfort gives settings where every other field is null.
        assertEquals(
            PtcsInfo.DeviceControlSettings("Off", null, null, null, null, null),
            mapOf<String, Any>("autoSetComfort" to "Off").toDeviceControlSettings()
        )
    }
}
