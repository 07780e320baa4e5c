package com.dorvedor.mon.presentation.ui.view.widget

import android.widget.NumberPicker
import picker.PickerLimits
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Pure logic controller for managing digit pickers representing a decimal value.
 * Handles the value constraints, cascading resets, and range toggling.
 *
 * @param limits Holds the current value and the limit it is checked against.
 */
class DigitPickerController(private val limits: PickerLimits) {

    /**
     * position is the digit's place in the concatenated value and must match the insertion order
     * of digitValues, since computeValue joins the values in map order.
     */
    enum class Index(val position: Int) {
        HUNDREDS(0), TENS(1), ONES(2), FRACTION(3)
    }

    // LinkedHashMap tracks the current digit value for each index
    var digitValues: LinkedHashMap<Index, Int>? = null

    var pickers: Map<Index, NumberPicker>? = null
    private var currentIndex = Index.HUNDREDS
    private var inverted = false

    companion object {
        /**
         * Keeps one decimal as the last digit, e.g. 12.5 gives "0125"; toInt truncates any further
         * decimals.
         */
        fun formatValue(value: Double): String = String.format(Locale.getDefault(), "%04d", (value * 10).toInt())
    }

    // Configures individual NumberPicker UI settings and event listeners
    fun configurePicker(index: Index, maxVal: Int) {
        // Throws if pickers is unset or if digitValues has no entry for index.
        pickers!![index]?.apply {
            minValue = 0
            this.maxValue = maxVal
            displayedValues = Array(maxVal + 1) { it.toString() }
            wrapSelectorWheel = false
            setOnValueChangedListener { _, _, newVal -> onDigitChanged(index, newVal) }
            // Restore previous state if picker exists
            this.value = digitValues!![index]!!
        }
    }

    // Handle state transitions and range constraints on scroll
    fun onDigitChanged(index: Index, newValue: Int) {
        if (digitValues == null || pickers == null) return
        digitValues!![index] = newValue
        val effectiveValue = computeValue()

        // Not inverted, a value below the limit is accepted. Inverted, a value at or above the
        // limit is accepted.
        val condition = if (inverted) effectiveValue >= limits.limit else effectiveValue < limits.limit
        if (condition) {
            limits.value = effectiveValue
            return
        }

        if (!inverted) {
            limits.value = limits.limit
            // currentIndex is only ever HUNDREDS, so this locks TENS, ONES and FRACTION to 0 and
            // clamps the value to the limit.
            Index.entries.drop(currentIndex.position + 1).forEach { i ->
                pickers?.get(i)?.maxValue = 0
                pickers?.get(i)?.value = 0
                digitValues!![i] = 0
                pickers?.get(i)?.displayedValues = arrayOf("0")
            }
        } else {
            // Labels grow to 10 before maxValue grows to 9, so the labels always cover the range.
            Index.entries.drop(currentIndex.position + 1).forEach { i ->
                pickers?.get(i)?.displayedValues = Array(10) { it.toString() }
                pickers?.get(i)?.maxValue = 9
            }
        }
        // The mode flips each time a change falls outside the accepted side. Entering the inverted
        // mode keeps the value clamped to the limit; leaving it takes the digits' value.
        inverted = !inverted
        if (!inverted) limits.value = computeValue()
    }

    /**
     * Concatenates digits to a double value, e.g. [1, 2, 5, 0] = 125.0
     */
    private fun computeValue(): Double = digitValues!!.values.joinToString("") { it.toString() }.toInt() / 10.0
}
