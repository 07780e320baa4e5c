package weight

/** A weight as typed, in kilograms or pounds. */
class WeightInput(val text: String, val isMetric: Boolean) {
    /** The weight in kilograms; null when nothing or no number is typed. */
    val kilograms: Double?
        get() = text.toDoubleOrNull()?.let { if (isMetric) it else it * KG_PER_POUND }

    /** Nothing typed, or a weight within the range. */
    val isValid: Boolean
        get() = text.isBlank() || kilograms?.let { it in MIN_KG..MAX_KG } == true

    companion object {
        const val MIN_KG = 20.0
        const val MAX_KG = 300.0
        const val KG_PER_POUND = 0.45359237

        fun of(kilograms: Double?, isMetric: Boolean): WeightInput =
            WeightInput(kilograms?.let { Math.round(if (isMetric) it else it / KG_PER_POUND).toString() }.orEmpty(), isMetric)
    }
}
