/*
 * Turns raw data from the POC serial number characteristic into a read response wrapping
 * PocSerialNumberData. It never reports a notification and accepts any received data as a
 * response, so every payload is decoded through deserializeResponse.
 */
package com.dorvedor.devices.poc.data

import core.BleRawData
import com.google.gson.JsonParseException
import com.dorvedor.bluetooth.arch.ble.BleData
import com.dorvedor.bluetooth.arch.ble.BleNotification
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.bluetooth.arch.ble.BleResponse
import com.dorvedor.devices.poc.PocDevice
import com.dorvedor.devices.poc.PocReadResponse
import com.dorvedor.bluetooth.arch.api.BleDataSerializer

class PocSerialNumberSerializer : BleDataSerializer {

    override fun isNotification(bleDataReceived: BleData<BleRawData>): Boolean = false

    /**
     * Neither argument is read, so even a null request or null data counts as a match.
     */
    override fun matchesResponse(bleRequest: BleRequest?, bleDataReceived: BleData<BleRawData>?): Boolean = true

    override fun deserializeNotification(bleDataReceived: BleData<BleRawData>): BleNotification? = null

    /**
     * Only the serial number characteristic is accepted. Data from any other characteristic raises
     * JsonParseException naming that characteristic, and unlike the therapy serializer there is no
     * null check first.
     */
    override fun deserializeResponse(bleDataReceived: BleData<BleRawData>): BleResponse {
        val value = bleDataReceived.data
        val characteristic = bleDataReceived.characteristic
        return if (characteristic == PocDevice.RDI_POC_SERIAL_NUMBER_CHAR_UUID) {
            PocReadResponse(characteristic, PocSerialNumberData(value.value))
        } else {
            throw JsonParseException("Unknown characteristic: $characteristic")
        }
    }
}
