/*
 * Parses the decimal string value of the remaining-run-time characteristic into
 * PocRemainingRunTimeData and returns it as a notification or a read response. getPocData serves
 * both deserialize methods and never returns null: null input or data, another characteristic, or
 * a number that cannot be parsed each throw JsonParseException. CHANGED data counts as a
 * notification and READ data as a response.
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

class PocRemainingRunTimeSerializer : BleDataSerializer {

  private fun getPocData(bleDataReceived: BleData<BleRawData>?): PocRemainingRunTimeData {
    if (bleDataReceived == null || bleDataReceived.data == null) throw JsonParseException("Null data!")
    val data = bleDataReceived.data
    val characteristic = bleDataReceived.characteristic
    if (characteristic == PocDevice.BIS_REMAINING_RUN_TIME_CHAR_UUID) {
      try {
        // No unit conversion is applied and the integer is stored as parsed, so "120" becomes 120,
        // while "120min" fails with NumberFormatException.
        val remainingRunTime = data.value.toInt()
        return PocRemainingRunTimeData(remainingRunTime)
      } catch (nfe: NumberFormatException) {
        // The raw data goes into the log message, and the NumberFormatException is kept as the
        // cause when the error is rethrown.
        val msg = "BTPOC remaining run time data could not be parsed!! $data"
        AppFileLog.log(AppFileLog.LogType.Bluetooth, msg)
        throw JsonParseException(msg, nfe)
      }
    }
    throw JsonParseException("Unknown characteristic: $characteristic")
  }

  override fun deserializeNotification(bleDataReceived: BleData<BleRawData>): BleNotification {
    val notificationData = getPocData(bleDataReceived)
    return PocNotification(PocDevice.BIS_REMAINING_RUN_TIME_CHAR_UUID, notificationData)
  }

  override fun deserializeResponse(bleDataReceived: BleData<BleRawData>): BleResponse {
    val responseData = getPocData(bleDataReceived)
    return PocReadResponse(PocDevice.BIS_REMAINING_RUN_TIME_CHAR_UUID, responseData)
  }

  override fun isNotification(bleDataReceived: BleData<BleRawData>) = (bleDataReceived.type == BleDataType.CHANGED)

  override fun matchesResponse(bleRequest: BleRequest?, bleDataReceived: BleData<BleRawData>?) =
      (bleDataReceived?.type == BleDataType.READ)
}
