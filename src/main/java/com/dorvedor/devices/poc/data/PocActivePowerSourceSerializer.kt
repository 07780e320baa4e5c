/*
 * Decodes the one-byte active power source characteristic into PocActivePowerSourceData, wrapped
 * as a notification or a read response. Null input, a different characteristic and a wrong length
 * all throw JsonParseException. When PocActivePowerSource.fromValue returns null for the byte,
 * there is no exception: getPocData returns null, and both deserialize methods return null in
 * place of a wrapper.
 */
package com.dorvedor.devices.poc.data

import core.BleRawData

import codec.ByteCodec

import com.google.gson.JsonParseException
import com.dorvedor.bluetooth.arch.ble.BleData
import com.dorvedor.bluetooth.arch.ble.BleDataType
import com.dorvedor.bluetooth.arch.ble.BleNotification
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.bluetooth.arch.ble.BleResponse
import com.dorvedor.devices.poc.PocDevice
import com.dorvedor.devices.poc.PocNotification
import com.dorvedor.devices.poc.PocReadResponse
import com.dorvedor.mon.common.log.AppFileLog

import com.dorvedor.bluetooth.arch.api.BleDataSerializer

class PocActivePowerSourceSerializer : BleDataSerializer {

    private fun getPocData(bleDataReceived: BleData<BleRawData>?): PocActivePowerSourceData? {
        if (bleDataReceived == null) {
            throw JsonParseException("Null data!")
        }
        val data = bleDataReceived.data
        val characteristic = bleDataReceived.characteristic
        if (characteristic != PocDevice.PS_ACTIVE_POWER_SOURCE_CHAR_UUID) {
            throw JsonParseException("Unknown characteristic: $characteristic")
        }

        val bytes = ByteCodec.decode(data.value)
        // Exactly one byte is accepted; an empty or longer payload is logged and rejected.
        if (bytes.size != 1) {
            val errorMsg = "BTPOC active power source data should be one byte!! $data"
            AppFileLog.log(AppFileLog.LogType.Bluetooth, errorMsg)
            throw JsonParseException(errorMsg)
        }
        // A byte that fromValue maps gives data. A byte it returns null for makes this method
        // return null.
        val pocActivePowerSource = PocActivePowerSource.fromValue(bytes[0])

        return pocActivePowerSource?.let(::PocActivePowerSourceData)
    }

    override fun deserializeNotification(bleDataReceived: BleData<BleRawData>): BleNotification? {
        val pocData = getPocData(bleDataReceived)
        // Null data passes straight through: no notification is built, so the caller gets null
        // rather than an exception.
        return pocData?.let { PocNotification(PocDevice.PS_ACTIVE_POWER_SOURCE_CHAR_UUID, it) }
    }

    override fun deserializeResponse(bleDataReceived: BleData<BleRawData>): BleResponse? {
        val pocData = getPocData(bleDataReceived)
        return pocData?.let { PocReadResponse(PocDevice.PS_ACTIVE_POWER_SOURCE_CHAR_UUID, it) }
    }

    override fun isNotification(bleDataReceived: BleData<BleRawData>): Boolean {
        return bleDataReceived.type == BleDataType.CHANGED
    }

    /**
     * The request is ignored; any READ data counts as a response.
     */
    override fun matchesResponse(bleRequest: BleRequest?, bleDataReceived: BleData<BleRawData>?): Boolean {
        return bleDataReceived?.type == BleDataType.READ
    }
}
