/*
 * Checks that RMONSwitchCompat reports only user toggles, and only to the listener set last, while
 * a programmatic set reports nothing.
 */
package com.dorvedor.mon.adapter.tools

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RMONSwitchCompatTest {

    @Test
    fun aSetStateKeepsTheLatestListener() {
        val switch = RMONSwitchCompat(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        val heard = mutableListOf<String>()
        switch.setOnCheckedChangeListener { _, _ -> heard += "first" }
        switch.setOnCheckedChangeListener { _, checked -> heard += "rebound $checked" }
        // The programmatic set to true is not heard; the toggle after it flips to false and
        // reaches only the second listener.
        switch.setCheckedProgrammatically(true)
        switch.toggle()
        switch.setOnCheckedChangeListener(null)
        switch.setCheckedProgrammatically(true)
        switch.toggle()
        // After the listener is cleared, neither the programmatic set nor the toggle adds
        // anything, so one entry remains.
        assertEquals(listOf("rebound false"), heard)
    }
}
