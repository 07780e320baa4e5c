/*
 * Sorts incoming BLE text into notifications and responses by looking for a quoted "method",
 * "result" or "error" key with regexes, then hands parsing to NotificationRpc and ResponseRpc.
 * Text with "method" but neither "result" nor "error" is a notification. Text with "result" or
 * "error" counts as a response.
 */
package com.dorvedor.devices.rad.pacific.connection

import core.BleRawData

import com.dorvedor.bluetooth.arch.ble.BleData
import com.dorvedor.bluetooth.arch.ble.BleNotification
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.devices.rad.shared.rpc.notification.NotificationRpc
import com.dorvedor.devices.rad.shared.rpc.response.ResponseRpc

import java.util.regex.Pattern

import com.dorvedor.bluetooth.arch.api.BleDataSerializer

class As11Serializer : BleDataSerializer {

    override fun isNotification(bleDataReceived: BleData<BleRawData>): Boolean {
        val raw = bleDataReceived.data.content
        // matches() needs the whole string to fit, and "." does not cross line breaks, so text
        // containing a newline never matches. Either quote style is accepted, and the word inside
        // a string value also counts.
        val pattern = Pattern.compile(".*['\"]method['\"].*")
        // For example, {"id":1,"method":"x","result":{}} is not a notification, because the result
        // check wins.
        return pattern.matcher(raw).matches() && !isResponse(raw) && !isErrorResponse(raw)
    }

    override fun matchesResponse(bleRequest: BleRequest?, bleDataReceived: BleData<BleRawData>?): Boolean {
        // The request is not consulted, so any response-looking data matches whatever request is
        // pending. Null data gives false.
        return bleDataReceived?.let {
            val pattern = Pattern.compile(".*['\"]result['\"].*")
            pattern.matcher(it.data.content).matches() || isErrorResponse(it.data.content)
        } ?: false
    }

    override fun deserializeResponse(bleDataReceived: BleData<BleRawData>): ResponseRpc {
        return ResponseRpc.fromJsonOrException(bleDataReceived.data.content)
    }

    override fun deserializeNotification(bleDataReceived: BleData<BleRawData>): BleNotification? {
        // Can return null, so callers must handle a notification that fails to parse.
        return NotificationRpc.fromJsonOrNull(bleDataReceived.characteristic, bleDataReceived.data.content)
    }

    private fun isResponse(rawData: String): Boolean {
        val pattern = Pattern.compile(".*['\"]result['\"].*")
        return pattern.matcher(rawData).matches()
    }

    private fun isErrorResponse(rawData: String): Boolean {
        val pattern = Pattern.compile(".*['\"]error['\"].*")
        return pattern.matcher(rawData).matches()
    }

}
