/*
 * Turns raw data from the current-operating-state characteristic into
 * PocCurrentOperatingStateData, returned as a notification or a read response. getPocData, which
 * both deserialize methods share, decodes the value with ByteCodec, requires exactly one element
 * and maps that element through PocCurrentOperatingState.fromValue. Malformed input throws
 * JsonParseException. An element that fromValue does not map gives null instead, and both
 * deserialize methods pass that null on as their result. CHANGED data is routed to notifications
 * and READ data to responses.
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

class PocCurrentOperatingStateSerializer : BleDataSerializer {

  private fun getPocData(bleDataReceived: BleData<BleRawData>?): PocCurrentOperatingStateData? {
    if (bleDataReceived == null) throw JsonParseException("Null data!")
    val data = bleDataReceived.data
    val characteristic = bleDataReceived.characteristic
    if (characteristic == PocDevice.PS_CURRENT_OPERATING_STATE_CHAR_UUID) {
      val pocValue = ByteCodec.decode(data.value)
      // A decoded length other than one is written to the Bluetooth file log and rejected, so an
      // extra element is never silently dropped.
      if (pocValue.size != 1) {
        val msg = "BTPOC current operating state data should be one byte!! $data"
        AppFileLog.log(AppFileLog.LogType.Bluetooth, msg)
        throw JsonParseException(msg)
      }

      val operatingState = PocCurrentOperatingState.fromValue(pocValue[0])
      return if (operatingState != null) PocCurrentOperatingStateData(currentOperatingState = operatingState) else null
    }

    throw JsonParseException("Unknown characteristic: $characteristic")
  }

  override fun deserializeNotification(bleDataReceived: BleData<BleRawData>): BleNotification? {
    val notificationData = getPocData(bleDataReceived)
    return notificationData?.let { PocNotification(PocDevice.PS_CURRENT_OPERATING_STATE_CHAR_UUID, it) }
  }

  override fun deserializeResponse(bleDataReceived: BleData<BleRawData>): BleResponse? {
    val responseData = getPocData(bleDataReceived)
    return responseData?.let { PocReadResponse(PocDevice.PS_CURRENT_OPERATING_STATE_CHAR_UUID, it) }
  }

  override fun isNotification(bleDataReceived: BleData<BleRawData>) = (bleDataReceived.type == BleDataType.CHANGED)

  /**
   * Only the data type is checked; the request argument is ignored.
   */
  override fun matchesResponse(bleRequest: BleRequest?, bleDataReceived: BleData<BleRawData>?) =
      (bleDataReceived?.type == BleDataType.READ)
}
