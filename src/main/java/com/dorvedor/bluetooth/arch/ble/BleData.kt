package com.dorvedor.bluetooth.arch.ble

import java.util.UUID

/**
 * Data received on one characteristic.
 */
class BleData<T>(val characteristic: UUID, val type: BleDataType, val data: T)
