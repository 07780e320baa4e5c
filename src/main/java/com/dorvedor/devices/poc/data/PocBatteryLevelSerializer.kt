/*
 * Parses the battery-level characteristic, whose raw value is read as a decimal string, into
 * PocBatteryLevelData and returns it as a notification or a read response. getPocData does the
 * checking and parsing for both deserialize methods and never returns null; every failure is a
 * JsonParseException. Data of type CHANGED counts as a notification and data of type READ as a
 * response.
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

class PocBatteryLevelSerializer : BleDataSerializer {

  private fun getPocData(bleDataReceived: BleData<BleRawData>?): PocBatteryLevelData {
    if (bleDataReceived == null || bleDataReceived.data == null) throw JsonParseException("Null data!")
    val data = bleDataReceived.data
    val characteristic = bleDataReceived.characteristic
    if (characteristic == PocDevice.BIS_BATTERY_LEVEL_CHAR_UUID) {
      try {
        // Kotlin's toInt accepts only an optionally signed decimal integer: "85" gives 85, while
        // "85%" or a number beyond the Int range throws NumberFormatException.
        val batteryLevel = data.value.toInt()
        return PocBatteryLevelData(batteryLevel = batteryLevel)
      } catch (nfe: NumberFormatException) {
        val msg = "BTPOC battery level data could not be parsed!! $data"
        AppFileLog.log(AppFileLog.LogType.Bluetooth, msg)
        throw JsonParseException(msg, nfe)
      }
    }
    throw JsonParseException("Unknown characteristic: $characteristic")
  }

  override fun deserializeNotification(bleDataReceived: BleData<BleRawData>): BleNotification {
    val notificationData = getPocData(bleDataReceived)
    return PocNotification(PocDevice.BIS_BATTERY_LEVEL_CHAR_UUID, notificationData)
  }

  override fun deserializeResponse(bleDataReceived: BleData<BleRawData>): BleResponse {
    val responseData = getPocData(bleDataReceived)
    return PocReadResponse(PocDevice.BIS_BATTERY_LEVEL_CHAR_UUID, responseData)
  }

  override fun isNotification(bleDataReceived: BleData<BleRawData>) = (bleDataReceived.type == BleDataType.CHANGED)

  override fun matchesResponse(bleRequest: BleRequest?, bleDataReceived: BleData<BleRawData>?) =
      (bleDataReceived?.type == BleDataType.READ)
}
