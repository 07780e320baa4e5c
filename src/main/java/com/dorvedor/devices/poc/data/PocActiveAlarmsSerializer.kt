/*
 * Turns raw active-alarms characteristic data into PocActiveAlarmsData, wrapped as a notification
 * or a read response. isNotification and matchesResponse sort incoming data by type: CHANGED is a
 * notification and READ is a response. Both deserialize methods share getPocData, which checks the
 * characteristic and the length before decoding. Invalid input raises JsonParseException; neither
 * deserialize method returns null.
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

import java.util.BitSet

import com.dorvedor.bluetooth.arch.api.BleDataSerializer

class PocActiveAlarmsSerializer : BleDataSerializer {

    /**
     * Rejects null input, a different characteristic, or a decoded length other than four bytes.
     * Only the length case is also written to the Bluetooth file log.
     */
    private fun getPocData(bleDataReceived: BleData<BleRawData>?): PocActiveAlarmsData {
        if (bleDataReceived == null) {
            throw JsonParseException("Null data!")
        }
        val data = bleDataReceived.data
        val characteristic = bleDataReceived.characteristic
        if (characteristic != PocDevice.CA_ACTIVE_ALARMS_CHAR_UUID) {
            throw JsonParseException("Unknown characteristic: $characteristic")
        }

        val bytes = ByteCodec.decode(data.value)
        if (bytes.size != 4) {
            val errorMsg = "BTPOC active alarms data should be four bytes!! $data"
            AppFileLog.log(AppFileLog.LogType.Bluetooth, errorMsg)
            throw JsonParseException(errorMsg)
        }
        // BitSet.valueOf reads bytes little-endian, so reverse the byte order first.
        for (index in 0 until bytes.size / 2) {
            // Swaps each byte with its mirror. For four bytes that swaps positions 0 and 3, then 1
            // and 2, so the bytes b0 b1 b2 b3 become b3 b2 b1 b0.
            val temp = bytes[index]
            bytes[index] = bytes[bytes.size - index - 1]
            bytes[bytes.size - index - 1] = temp
        }
        // After the reversal the last byte received supplies bits 0 to 7 and the first byte holds
        // bits 24 to 31. For example, received 00 00 00 01 sets only bit 0.
        val bitSet = BitSet.valueOf(bytes)

        return PocActiveAlarmsData(bitSet)
    }

    override fun deserializeNotification(bleDataReceived: BleData<BleRawData>): BleNotification {
        return PocNotification(PocDevice.CA_ACTIVE_ALARMS_CHAR_UUID, getPocData(bleDataReceived))
    }

    override fun deserializeResponse(bleDataReceived: BleData<BleRawData>): BleResponse {
        return PocReadResponse(PocDevice.CA_ACTIVE_ALARMS_CHAR_UUID, getPocData(bleDataReceived))
    }

    override fun isNotification(bleDataReceived: BleData<BleRawData>): Boolean {
        return bleDataReceived.type == BleDataType.CHANGED
    }

    override fun matchesResponse(bleRequest: BleRequest?, bleDataReceived: BleData<BleRawData>?): Boolean {
        // Only the data type is checked and the request argument is ignored, so any READ data
        // counts as a match.
        return bleDataReceived?.type == BleDataType.READ
    }
}
