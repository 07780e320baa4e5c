/*
 * Wraps a decoded payload as a BLE read response and stores the UUID in the inherited
 * characteristic field.
 */
package com.dorvedor.devices.poc

import json.JsonData

import com.dorvedor.bluetooth.arch.ble.BleResponse

import java.util.UUID

class PocReadResponse(characteristic: UUID, var data: JsonData?) : BleResponse() {
    init {
        this.characteristic = characteristic
    }
}
