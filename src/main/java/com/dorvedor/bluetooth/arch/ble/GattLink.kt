package com.dorvedor.bluetooth.arch.ble

import java.util.UUID

/**
 * The GATT connection to one device: characteristic reads and writes, and what the device sends
 * back (read and write answers, changed-value notifications).
 */
interface GattLink {
    fun read(service: UUID, characteristic: UUID)

    fun write(service: UUID, characteristic: UUID, value: ByteArray)

    fun close()

    interface Callback {
        fun onCharacteristic(characteristic: UUID, type: BleDataType, value: ByteArray)

        fun onDisconnected()
    }
}
