package com.dorvedor.bluetooth.arch.api

import com.dorvedor.bluetooth.arch.ble.BleData
import com.dorvedor.bluetooth.arch.ble.BleNotification
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.bluetooth.arch.ble.BleResponse
import core.BleRawData

/**
 * Turns the decoded text of a channel into notifications and into answers to the request in
 * flight.
 */
interface BleDataSerializer {
    fun isNotification(bleDataReceived: BleData<BleRawData>): Boolean

    fun matchesResponse(bleRequest: BleRequest?, bleDataReceived: BleData<BleRawData>?): Boolean

    fun deserializeNotification(bleDataReceived: BleData<BleRawData>): BleNotification?

    fun deserializeResponse(bleDataReceived: BleData<BleRawData>): BleResponse?
}
