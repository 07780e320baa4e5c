/*
 * Wraps the raw value of the battery serial number characteristic in PocBatterySerialNumberData,
 * without parsing it, and returns it as a notification or a read response. getPocData throws
 * JsonParseException for null input or for any other characteristic, so neither deserialize method
 * returns null. CHANGED data is treated as a notification and READ data as a response.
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

class PocBatterySerialNumberSerializer : BleDataSerializer {

  private fun getPocData(bleDataReceived: BleData<BleRawData>?): PocBatterySerialNumberData {
    if (bleDataReceived == null || bleDataReceived.data == null) throw JsonParseException("Null data!")
    val data = bleDataReceived.data
    val characteristic = bleDataReceived.characteristic
    if (characteristic == PocDevice.BIS_BATTERY_SERIAL_NUMBER_CHAR_UUID) {
      // The string is passed through unchanged, so no length or format check applies and any value
      // on this characteristic is accepted.
      return PocBatterySerialNumberData(batterySerialNumber = data.value)
    }
    throw JsonParseException("Unknown characteristic: $characteristic")
  }

  override fun deserializeNotification(bleDataReceived: BleData<BleRawData>): BleNotification {
    val notificationData = getPocData(bleDataReceived)
    return PocNotification(PocDevice.BIS_BATTERY_SERIAL_NUMBER_CHAR_UUID, notificationData)
  }

  override fun deserializeResponse(bleDataReceived: BleData<BleRawData>): BleResponse {
    val responseData = getPocData(bleDataReceived)
    return PocReadResponse(PocDevice.BIS_BATTERY_SERIAL_NUMBER_CHAR_UUID, responseData)
  }

  override fun isNotification(bleDataReceived: BleData<BleRawData>) = (bleDataReceived.type == BleDataType.CHANGED)

  /**
   * The request argument is not consulted: any READ-typed data is accepted as this serializer's
   * response.
   */
  override fun matchesResponse(bleRequest: BleRequest?, bleDataReceived: BleData<BleRawData>?) =
      (bleDataReceived?.type == BleDataType.READ)
}
