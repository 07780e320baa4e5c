package com.dorvedor.bluetooth.arch.ble

/**
 * How data reached the app: the answer to a read, the answer to a write, or a changed-value
 * notification.
 */
enum class BleDataType {
    READ,
    WRITE,
    CHANGED
}
