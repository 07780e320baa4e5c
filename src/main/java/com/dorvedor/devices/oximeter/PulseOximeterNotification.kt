/*
 * Wraps a JsonData payload as a BLE notification, stores the given, possibly null, characteristic
 * UUID at construction, and serializes itself with Gson.
 */
package com.dorvedor.devices.oximeter

import json.GsonHolder
import json.JsonData
import com.dorvedor.bluetooth.arch.ble.BleNotification
import java.util.UUID

class PulseOximeterNotification(characteristic: UUID?, data: JsonData) : BleNotification() {
    var data = data

    init {
        setCharacteristic(characteristic)
    }

    override fun toJson(): String = GsonHolder.gson().toJson(this)
}
