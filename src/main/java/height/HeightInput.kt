package height

/** A height as typed: centimetres, or feet and inches. */
class HeightInput(val major: String, val minor: String, val isMetric: Boolean) {
    /** The height in centimetres; null when nothing or no number is typed. */
    val centimeters: Double?
        get() = if (isMetric) major.toDoubleOrNull() else major.toIntOrNull()?.let { (it * 12 + (minor.toIntOrNull() ?: 0)) * CM_PER_INCH }

    val isEmpty: Boolean
        get() = major.isBlank() && minor.isBlank()

    /** Nothing typed, or a height within the range. */
    val isValid: Boolean
        get() = isEmpty || centimeters?.let { it in MIN_CM..MAX_CM } == true

    companion object {
        const val MIN_CM = 50.0
        const val MAX_CM = 250.0
        const val CM_PER_INCH = 2.54

        fun of(centimeters: Double?, isMetric: Boolean): HeightInput = when {
            centimeters == null -> HeightInput("", "", isMetric)
            isMetric -> HeightInput(Math.round(centimeters).toString(), "", true)
            else -> Math.round(centimeters / CM_PER_INCH).toInt().let { HeightInput((it / 12).toString(), (it % 12).toString(), false) }
        }
    }
}
