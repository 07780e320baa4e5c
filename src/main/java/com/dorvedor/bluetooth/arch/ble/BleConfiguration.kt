package com.dorvedor.bluetooth.arch.ble

import java.util.UUID

/**
 * The GATT services a device is used through: per service, the characteristics the app receives
 * data on (in) and writes to (out).
 */
class BleConfiguration(val services: Set<BleServiceConfiguration>) {

    fun isIn(characteristic: UUID): Boolean = services.any { characteristic in it.inCharacteristics }

    class BleServiceConfiguration(
        val serviceUUID: UUID,
        val dataLinkLayer: Any?,
        val inCharacteristics: Set<UUID>,
        val outCharacteristics: Set<UUID>
    )
}
