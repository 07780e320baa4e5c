/*
 * Classifies JSON-RPC-style text payloads by the key names that regular expressions find in them.
 * A payload with a result or error key is a response, and one with a method key but neither of
 * those is a notification. Responses are parsed by ResponseRpc.fromJsonOrException and
 * notifications by NotificationRpc.fromJsonOrNull, with the characteristic passed along for
 * notifications.
 */
package com.dorvedor.devices.rad.airmini.fig

import core.BleRawData
import com.dorvedor.bluetooth.arch.ble.BleData
import com.dorvedor.bluetooth.arch.ble.BleNotification
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.bluetooth.arch.ble.BleResponse
import com.dorvedor.devices.rad.shared.rpc.notification.NotificationRpc
import com.dorvedor.devices.rad.shared.rpc.response.ResponseRpc
import com.dorvedor.bluetooth.arch.api.BleDataSerializer

class FigSerializer : BleDataSerializer {

    /**
     * Keys may be quoted with single or double quotes. For example, {"method":"x"} is a
     * notification, while {"method":"x","error":{}} counts as a response. String.matches must
     * cover the whole text and '.' does not cross line breaks, so a payload containing a newline
     * matches none of these patterns.
     */
    override fun isNotification(bleDataReceived: BleData<BleRawData>): Boolean {
        val json = bleDataReceived.data.value
        return json.matches(".*['\"]method['\"].*".toRegex()) && !isResponse(json) && !isErrorResponse(json)
    }

    override fun matchesResponse(bleRequest: BleRequest?, bleDataReceived: BleData<BleRawData>?): Boolean {
        // A "result" or an "error" key makes a response, so an error-only reply answers its request.
        return bleDataReceived?.data?.value?.let { isResponse(it) || isErrorResponse(it) } == true
    }

    override fun deserializeNotification(bleDataReceived: BleData<BleRawData>): BleNotification? {
        return NotificationRpc.fromJsonOrNull(bleDataReceived.characteristic, bleDataReceived.data.value)
    }

    override fun deserializeResponse(bleDataReceived: BleData<BleRawData>): BleResponse {
        return ResponseRpc.fromJsonOrException(bleDataReceived.data.value)
    }

    /**
     * A quoted "result" makes this true even when it appears as a value rather than a key, and
     * isErrorResponse behaves the same way for "error".
     */
    fun isResponse(data: String) = data.matches(".*['\"]result['\"].*".toRegex())

    fun isErrorResponse(data: String) = data.matches(".*['\"]error['\"].*".toRegex())
}
