/*
 * Drives DigitPickerController over one NumberPicker for each digit: hundreds, tens, ones and a
 * fraction. It checks the value the controller writes to PickerLimits and how it narrows the lower
 * pickers once the limit is reached. The digit map and pickers must be set before configurePicker
 * and onDigitChanged are called.
 */
package com.dorvedor.mon.presentation.ui.view.widget

import android.widget.NumberPicker
import com.dorvedor.mon.presentation.ui.view.widget.DigitPickerController.Index
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import picker.PickerLimits

@RunWith(RobolectricTestRunner::class)
class DigitPickerControllerTest {

    @Test
    fun reachingTheLimitLocksTheLowerDigitsAndLeavingItUnlocksThem() {
        val limits = PickerLimits(limit = 100.0)
        val pickers = Index.entries.associateWith { NumberPicker(RuntimeEnvironment.getApplication()) }
        val controller = DigitPickerController(limits).apply {
            // Each digit starts at 0, held in a map that keeps Index order.
            digitValues = Index.entries.associateWithTo(LinkedHashMap()) { 0 }
            this.pickers = pickers
            // The hundreds picker goes up to 1 and each lower picker goes up to 9.
            configurePicker(Index.HUNDREDS, 1)
            listOf(Index.TENS, Index.ONES, Index.FRACTION).forEach { configurePicker(it, 9) }
        }
        val lower = listOf(Index.TENS, Index.ONES, Index.FRACTION).map { pickers.getValue(it) }

        controller.onDigitChanged(Index.TENS, 4)
        controller.onDigitChanged(Index.FRACTION, 5)
        // Tens 4 and fraction 5 give 40.5, so the fraction digit counts tenths.
        assertEquals(40.5, limits.value, 0.0)

        // 140.5 is past the limit: the value is the limit and the lower digits stay at 0.
        controller.onDigitChanged(Index.HUNDREDS, 1)
        assertEquals(100.0, limits.value, 0.0)
        assertEquals(listOf(0, 0, 0), lower.map { it.maxValue })
        assertEquals(listOf(0, 0, 0), lower.map { it.value })

        // Going below the limit gives each lower picker back its range of 0 to 9, while the digits
        // keep the zeros the clamp set.
        controller.onDigitChanged(Index.HUNDREDS, 0)
        assertEquals(0.0, limits.value, 0.0)
        assertEquals(listOf(9, 9, 9), lower.map { it.maxValue })
        controller.onDigitChanged(Index.ONES, 7)
        // Only the ones digit is now non-zero, which gives 7.0.
        assertEquals(7.0, limits.value, 0.0)

        // a limit below the hundreds: the clamp keeps the limit, not the zeroed digits
        val low = PickerLimits(limit = 50.0)
        DigitPickerController(low).apply {
            digitValues = Index.entries.associateWithTo(LinkedHashMap()) { 0 }
            this.pickers = Index.entries.associateWith { NumberPicker(RuntimeEnvironment.getApplication()) }
        }.onDigitChanged(Index.TENS, 6)
        // Tens 6 makes 60, which is past 50, so the value ends at 50 even though no picker ranges
        // were configured.
        assertEquals(50.0, low.value, 0.0)
    }
}
