/*
 * Decodes the alarms-muted setting characteristic into PocAlarmsMutedSettingData, as a
 * notification or a response. Unlike the byte-based serializers, it neither decodes bytes nor
 * checks length or logs; the raw value's toBoolean result is used as it is.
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

class PocAlarmsMutedSettingSerializer : BleDataSerializer {

    /**
     * Throws JsonParseException only for null input or a different characteristic. For a String
     * value, toBoolean is true only for "true" in any letter case, so any other content reads as
     * not muted and does not fail.
     */
    private fun getPocData(bleDataReceived: BleData<BleRawData>?): PocAlarmsMutedSettingData {
        if (bleDataReceived == null) {
            throw JsonParseException("Null data!")
        }
        val data = bleDataReceived.data
        val characteristic = bleDataReceived.characteristic
        if (characteristic != PocDevice.CS_ALARMS_MUTED_SETTING_CHAR_UUID) {
            throw JsonParseException("Unknown characteristic: $characteristic")
        }
        return PocAlarmsMutedSettingData(data.value.toBoolean())
    }

    override fun deserializeNotification(bleDataReceived: BleData<BleRawData>): BleNotification {
        return PocNotification(PocDevice.CS_ALARMS_MUTED_SETTING_CHAR_UUID, getPocData(bleDataReceived))
    }

    override fun deserializeResponse(bleDataReceived: BleData<BleRawData>): BleResponse {
        return PocReadResponse(PocDevice.CS_ALARMS_MUTED_SETTING_CHAR_UUID, getPocData(bleDataReceived))
    }

    override fun isNotification(bleDataReceived: BleData<BleRawData>): Boolean {
        return bleDataReceived.type == BleDataType.CHANGED
    }

    /**
     * Both READ and WRITE data count as responses, so the reply to writing the mute setting is
     * also decoded into a read response. The request itself is never consulted.
     */
    override fun matchesResponse(bleRequest: BleRequest?, bleDataReceived: BleData<BleRawData>?): Boolean {
        return bleDataReceived?.type == BleDataType.READ
                || bleDataReceived?.type == BleDataType.WRITE
    }
}
