/*
 * Wraps a decoded payload as a BLE notification and stores the UUID in the inherited
 * characteristic field.
 */
package com.dorvedor.devices.poc

import json.JsonData

import com.dorvedor.bluetooth.arch.ble.BleNotification

import java.util.UUID

class PocNotification(characteristic: UUID, var data: JsonData?) : BleNotification() {
    init {
        this.characteristic = characteristic
    }
}
