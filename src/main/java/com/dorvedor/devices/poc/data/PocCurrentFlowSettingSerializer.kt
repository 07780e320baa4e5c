/*
 * Parses the decimal string value of the current-flow-setting characteristic into
 * PocCurrentFlowSettingData and returns it as a notification or a read response. Both deserialize
 * methods go through getPocData, which throws JsonParseException for null input, for another
 * characteristic or for a number that cannot be parsed, so neither method returns null. Responses
 * match WRITE data as well as READ data, while CHANGED data is a notification.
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

class PocCurrentFlowSettingSerializer : BleDataSerializer {

  private fun getPocData(bleDataReceived: BleData<BleRawData>?): PocCurrentFlowSettingData {
    if (bleDataReceived == null || bleDataReceived.data == null) throw JsonParseException("Null data!")
    val data = bleDataReceived.data
    val characteristic = bleDataReceived.characteristic
    if (characteristic == PocDevice.CS_CURRENT_FLOW_SETTING_CHAR_UUID) {
      try {
        // For example, "3" becomes 3, while a non-decimal string such as "3.5" throws
        // NumberFormatException, which the catch below handles.
        val currentFlowSetting = data.value.toInt()
        return PocCurrentFlowSettingData(currentFlowSetting)
      } catch (nfe: NumberFormatException) {
        val msg = "BTPOC current flow setting data could not be parsed!! $data"
        AppFileLog.log(AppFileLog.LogType.Bluetooth, msg)
        throw JsonParseException(msg, nfe)
      }
    }
    throw JsonParseException("Unknown characteristic: $characteristic")
  }

  override fun deserializeNotification(bleDataReceived: BleData<BleRawData>): BleNotification {
    val notificationData = getPocData(bleDataReceived)
    return PocNotification(PocDevice.CS_CURRENT_FLOW_SETTING_CHAR_UUID, notificationData)
  }

  override fun deserializeResponse(bleDataReceived: BleData<BleRawData>): BleResponse {
    val responseData = getPocData(bleDataReceived)
    return PocReadResponse(PocDevice.CS_CURRENT_FLOW_SETTING_CHAR_UUID, responseData)
  }

  override fun isNotification(bleDataReceived: BleData<BleRawData>) =
      (bleDataReceived.type == BleDataType.CHANGED)

  /**
   * Because WRITE-typed data is also accepted as a response, deserializeResponse parses it the
   * same way and returns it as a PocReadResponse.
   */
  override fun matchesResponse(bleRequest: BleRequest?, bleDataReceived: BleData<BleRawData>?) =
      (bleDataReceived?.type == BleDataType.READ || bleDataReceived?.type == BleDataType.WRITE)
}
