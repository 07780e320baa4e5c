package com.dorvedor.devices.poc.data

/**
 * The source the concentrator runs on, as the one byte of its characteristic.
 */
enum class PocActivePowerSource(val value: Byte) {
    AC_POWER(0),
    DC_POWER(1),
    BATTERY(2);

    companion object {
        /** Null for a byte the concentrator does not define. */
        fun fromValue(value: Byte): PocActivePowerSource? = values().firstOrNull { it.value == value }
    }
}
