/*
 * Turns raw Bluetooth data from the battery-detected characteristic into PocBatteryDetectedData,
 * returned inside a PocNotification or a PocReadResponse. Both deserialize methods call
 * getPocData, which checks the characteristic, decodes the value with ByteCodec and maps its
 * single element through PocBatteryDetected.fromValue. An element that fromValue does not map
 * gives null rather than an exception. isNotification and matchesResponse sort data by its type:
 * CHANGED data is a notification and READ data is a response.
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

class PocBatteryDetectedSerializer : BleDataSerializer {

  /**
   * Throws JsonParseException for null input, for any other characteristic, or when the decoded
   * length is not one. It returns null only when fromValue rejects the element.
   */
  private fun getPocData(bleDataReceived: BleData<BleRawData>?): PocBatteryDetectedData? {
    if (bleDataReceived == null) throw JsonParseException("Null data!")
    val data = bleDataReceived.data
    val characteristic = bleDataReceived.characteristic
    if (characteristic == PocDevice.PS_BATTERY_DETECTED_CHAR_UUID) {
      val pocValue = ByteCodec.decode(data.value)
      // Any decoded length other than one is written to the Bluetooth file log before the throw,
      // so a two-element value fails here rather than having only its first element read.
      if (pocValue.size != 1) {
        val msg = "BTPOC battery detected data should be one byte!! $data"
        AppFileLog.log(AppFileLog.LogType.Bluetooth, msg)
        throw JsonParseException(msg)
      }

      val batteryDetected = PocBatteryDetected.fromValue(pocValue[0])
      return if (batteryDetected != null) PocBatteryDetectedData(batteryDetected = batteryDetected) else null
    }

    throw JsonParseException("Unknown characteristic: $characteristic")
  }

  override fun deserializeNotification(bleDataReceived: BleData<BleRawData>): BleNotification? {
    val notificationData = getPocData(bleDataReceived)
    return notificationData?.let { PocNotification(PocDevice.PS_BATTERY_DETECTED_CHAR_UUID, it) }
  }

  override fun deserializeResponse(bleDataReceived: BleData<BleRawData>): BleResponse? {
    val responseData = getPocData(bleDataReceived)
    return responseData?.let { PocReadResponse(PocDevice.PS_BATTERY_DETECTED_CHAR_UUID, it) }
  }

  override fun isNotification(bleDataReceived: BleData<BleRawData>) = (bleDataReceived.type == BleDataType.CHANGED)

  override fun matchesResponse(bleRequest: BleRequest?, bleDataReceived: BleData<BleRawData>?) =
      (bleDataReceived?.type == BleDataType.READ)
}
