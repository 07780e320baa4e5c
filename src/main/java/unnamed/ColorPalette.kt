/*
 * Holds sixteen Long values in four groups (primary, secondary, tertiary and error), each with a
 * base, on-, container and on-container entry, and compares them by value. Two palettes with the
 * same sixteen numbers are equal and hash alike, whatever their identity.
 */
package unnamed

class ColorPalette(
    val primary: Long,
    val onPrimary: Long,
    val primaryContainer: Long,
    val onPrimaryContainer: Long,

    val secondary: Long,
    val onSecondary: Long,
    val secondaryContainer: Long,
    val onSecondaryContainer: Long,

    val tertiary: Long,
    val onTertiary: Long,
    val tertiaryContainer: Long,
    val onTertiaryContainer: Long,

    val error: Long,
    val onError: Long,
    val errorContainer: Long,
    val onErrorContainer: Long
) {
    /**
     * Checks fields in declaration order and returns false at the first mismatch. A palette that
     * differs only in onError is unequal even though the other fifteen values match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is ColorPalette) return false
        if (primary != other.primary) return false
        if (onPrimary != other.onPrimary) return false
        if (primaryContainer != other.primaryContainer) return false
        if (onPrimaryContainer != other.onPrimaryContainer) return false
        if (secondary != other.secondary) return false
        if (onSecondary != other.onSecondary) return false
        if (secondaryContainer != other.secondaryContainer) return false
        if (onSecondaryContainer != other.onSecondaryContainer) return false
        if (tertiary != other.tertiary) return false
        if (onTertiary != other.onTertiary) return false
        if (tertiaryContainer != other.tertiaryContainer) return false
        if (onTertiaryContainer != other.onTertiaryContainer) return false
        if (error != other.error) return false
        if (onError != other.onError) return false
        if (errorContainer != other.errorContainer) return false
        if (onErrorContainer != other.onErrorContainer) return false
        return true
    }

    /**
     * Mixes fields in the same order as equals, multiplying the running value by 31 before each
     * add, so equal palettes share a hash. Long.hashCode xors the high and low 32 bits. Example:
     * primary 1 and every other field 0 gives 31 to the 15th power, wrapped by Int overflow. A new
     * field must be added here and in equals together.
     */
    override fun hashCode(): Int {
        var result = primary.hashCode()
        result = 31 * result + onPrimary.hashCode()
        result = 31 * result + primaryContainer.hashCode()
        result = 31 * result + onPrimaryContainer.hashCode()
        result = 31 * result + secondary.hashCode()
        result = 31 * result + onSecondary.hashCode()
        result = 31 * result + secondaryContainer.hashCode()
        result = 31 * result + onSecondaryContainer.hashCode()
        result = 31 * result + tertiary.hashCode()
        result = 31 * result + onTertiary.hashCode()
        result = 31 * result + tertiaryContainer.hashCode()
        result = 31 * result + onTertiaryContainer.hashCode()
        result = 31 * result + error.hashCode()
        result = 31 * result + onError.hashCode()
        result = 31 * result + errorContainer.hashCode()
        result = 31 * result + onErrorContainer.hashCode()
        return result
    }
}
