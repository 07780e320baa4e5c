/*
 * Turns a read of the device-name characteristic into a PocReadResponse that carries
 * PocDeviceNameData holding the raw value unchanged. No notifications are produced: isNotification
 * is always false and deserializeNotification returns null.
 */
package com.dorvedor.devices.poc.data

import core.BleRawData
import com.google.gson.JsonParseException
import com.dorvedor.bluetooth.arch.ble.BleData
import com.dorvedor.bluetooth.arch.ble.BleNotification
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.bluetooth.arch.ble.BleResponse
import com.dorvedor.devices.poc.PocDevice
import com.dorvedor.devices.poc.PocReadResponse
import com.dorvedor.bluetooth.arch.api.BleDataSerializer

class PocDeviceNameSerializer : BleDataSerializer {

  override fun deserializeNotification(bleDataReceived: BleData<BleRawData>): BleNotification? {
    return null
  }

  override fun deserializeResponse(bleDataReceived: BleData<BleRawData>): BleResponse {
    val data = bleDataReceived.data
    val characteristic = bleDataReceived.characteristic
    // Any other characteristic throws JsonParseException, so data still gets rejected here even
    // though matchesResponse accepts everything.
    if (characteristic == PocDevice.GA_DEVICE_NAME_CHAR_UUID) {
      return PocReadResponse(characteristic, PocDeviceNameData(data.value))
    }

    throw JsonParseException("Unknown characteristic: $characteristic")
  }

  override fun isNotification(bleDataReceived: BleData<BleRawData>) = false

  /**
   * Every data item is accepted as a response, whatever its type or request.
   */
  override fun matchesResponse(bleRequest: BleRequest?, bleDataReceived: BleData<BleRawData>?) = true
}
