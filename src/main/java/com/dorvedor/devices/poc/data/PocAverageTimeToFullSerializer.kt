/*
 * Decodes the average time-to-full characteristic into PocAverageTimeToFullData, as a notification
 * for CHANGED data or a read response for READ data. The raw value is parsed straight to an
 * integer. A parse failure is logged and rethrown as JsonParseException with the cause attached,
 * so callers get one exception type for null, wrong-characteristic and unparseable input.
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
import com.dorvedor.mon.common.log.AppFileLog

import com.dorvedor.bluetooth.arch.api.BleDataSerializer

class PocAverageTimeToFullSerializer : BleDataSerializer {

    private fun getPocData(bleDataReceived: BleData<BleRawData>?): PocAverageTimeToFullData {
        // Also rejects a null data field, which the other serializers here do not check before
        // they read value.
        if (bleDataReceived == null || bleDataReceived.data == null) {
            throw JsonParseException("Null data!")
        }
        val data = bleDataReceived.data
        val characteristic = bleDataReceived.characteristic
        if (characteristic != PocDevice.BIS_AVERAGE_TIME_TO_FULL_CHAR_UUID) {
            throw JsonParseException("Unknown characteristic: $characteristic")
        }
        return try {
            // toInt accepts a decimal with an optional sign, such as "42". Text such as "4.2", or
            // an empty value, throws NumberFormatException, which is caught below.
            PocAverageTimeToFullData(data.value.toInt())
        } catch (e: NumberFormatException) {
            val errorMsg = "BTPOC average time to full data could not be parsed!! $data"
            AppFileLog.log(AppFileLog.LogType.Bluetooth, errorMsg)
            throw JsonParseException(errorMsg, e)
        }
    }

    override fun deserializeNotification(bleDataReceived: BleData<BleRawData>): BleNotification {
        return PocNotification(PocDevice.BIS_AVERAGE_TIME_TO_FULL_CHAR_UUID, getPocData(bleDataReceived))
    }

    override fun deserializeResponse(bleDataReceived: BleData<BleRawData>): BleResponse {
        return PocReadResponse(PocDevice.BIS_AVERAGE_TIME_TO_FULL_CHAR_UUID, getPocData(bleDataReceived))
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
