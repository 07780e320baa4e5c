package com.dorvedor.devices.poc.data

/**
 * What the concentrator is doing, as the one byte of its characteristic.
 */
enum class PocCurrentOperatingState(val value: Byte) {
    STANDBY(0),
    THERAPY(1),
    CHARGING(2);

    companion object {
        /** Null for a byte the concentrator does not define. */
        fun fromValue(value: Byte): PocCurrentOperatingState? = values().firstOrNull { it.value == value }
    }
}
