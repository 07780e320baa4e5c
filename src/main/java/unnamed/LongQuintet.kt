/*
 * Holds five Long channels and compares them by value. Equality checks each channel in order
 * through PackedColors.areEqual and stops at the first mismatch. The hash folds the channels
 * together with a multiplier of 31.
 */
package unnamed

class LongQuintet(
    val channel1: Long,
    val channel2: Long,
    val channel3: Long,
    val channel4: Long,
    val channel5: Long
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LongQuintet) return false
        if (!PackedColors.areEqual(channel1, other.channel1)) return false
        if (!PackedColors.areEqual(channel2, other.channel2)) return false
        if (!PackedColors.areEqual(channel3, other.channel3)) return false
        if (!PackedColors.areEqual(channel4, other.channel4)) return false
        if (!PackedColors.areEqual(channel5, other.channel5)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = channel1.hashCode() * 31
        result = HashCodes.combine(channel2, result, 31)
        result = HashCodes.combine(channel3, result, 31)
        result = HashCodes.combine(channel4, result, 31)
        // The last channel is added without a final multiply.
        return channel5.hashCode() + result
    }
}
