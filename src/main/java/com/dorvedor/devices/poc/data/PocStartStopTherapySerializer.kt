/*
 * Decodes the POC start/stop therapy characteristic on two paths: CHANGED data becomes a
 * notification, and READ or WRITE data becomes a response. Both are built from the same parsed
 * flag and tagged with the therapy characteristic UUID. getPocData holds the null check and the
 * characteristic check that both deserializers share.
 */
package com.dorvedor.devices.poc.data

import core.BleRawData
import com.google.gson.JsonParseException
import com.dorvedor.bluetooth.arch.ble.BleData
import com.dorvedor.bluetooth.arch.ble.BleDataType
import com.dorvedor.bluetooth.arch.ble.BleNotification
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.bluetooth.arch.ble.BleResponse
import com.dorvedor.devices.poc.PocDevice
import com.dorvedor.devices.poc.PocNotification
import com.dorvedor.devices.poc.PocReadResponse
import com.dorvedor.bluetooth.arch.api.BleDataSerializer

class PocStartStopTherapySerializer : BleDataSerializer {

    override fun isNotification(bleDataReceived: BleData<BleRawData>): Boolean =
            bleDataReceived.type == BleDataType.CHANGED

    /**
     * The request is never consulted, and null data gives false because the safe call yields null,
     * which equals neither type.
     */
    override fun matchesResponse(bleRequest: BleRequest?, bleDataReceived: BleData<BleRawData>?): Boolean =
            bleDataReceived?.type == BleDataType.READ || bleDataReceived?.type == BleDataType.WRITE

    override fun deserializeNotification(bleDataReceived: BleData<BleRawData>): BleNotification =
            PocNotification(PocDevice.PS_START_STOP_THERAPY_CHAR_UUID, getPocData(bleDataReceived))

    override fun deserializeResponse(bleDataReceived: BleData<BleRawData>): BleResponse =
            PocReadResponse(PocDevice.PS_START_STOP_THERAPY_CHAR_UUID, getPocData(bleDataReceived))

    /**
     * Null data or data from another characteristic raises JsonParseException rather than
     * producing a default flag.
     */
    private fun getPocData(bleDataReceived: BleData<BleRawData>?): PocStartStopTherapyData {
        if (bleDataReceived == null || bleDataReceived.data == null) {
            throw JsonParseException("Null data!")
        }
        val value = bleDataReceived.data
        val characteristic = bleDataReceived.characteristic
        return if (characteristic == PocDevice.PS_START_STOP_THERAPY_CHAR_UUID) {
            // Kotlin's String.toBoolean is true only for "true" in any letter case, so "TRUE"
            // gives true while "1" or "on" give false.
            PocStartStopTherapyData(value.value.toBoolean())
        } else {
            throw JsonParseException("Unknown characteristic: $characteristic")
        }
    }
}
