package com.dorvedor.devices.poc

/**
 * The concentrator's commands: the set-up after connecting, a read of one characteristic, and the
 * three writes.
 */
enum class PocCommand(val id: Int, val timeout: Long) {
    POST_CONNECTION(20, 1000),
    READ_VALUE(21, 1000),
    WRITE_ALARMS_MUTED(22, 1000),
    WRITE_CURRENT_FLOW_SETTING(23, 1000),
    WRITE_START_STOP_THERAPY(24, 1000);

    companion object {
        fun fromId(id: Int): PocCommand? = values().firstOrNull { it.id == id }
    }
}
