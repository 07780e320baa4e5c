package com.dorvedor.devices.poc.data

/**
 * Whether a battery is fitted, as the one byte of its characteristic.
 */
enum class PocBatteryDetected(val value: Byte) {
    NOT_DETECTED(0),
    DETECTED(1);

    companion object {
        /** Null for a byte the concentrator does not define. */
        fun fromValue(value: Byte): PocBatteryDetected? = values().firstOrNull { it.value == value }
    }
}
