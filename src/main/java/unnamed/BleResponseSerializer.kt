/*
 * Turns incoming BLE messages into responses. Only the response characteristic yields a response,
 * with a JSON body; notifications are never recognised, and any response matches any request.
 */
package unnamed

import com.dorvedor.bluetooth.arch.api.Serializer
import com.dorvedor.bluetooth.arch.ble.BleData
import com.dorvedor.bluetooth.arch.ble.BleNotification
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.bluetooth.arch.ble.BleResponse

class BleResponseSerializer : Serializer {
    override fun deserializeNotification(data: BleData<BleMessage>): BleNotification? = null

    override fun isNotification(data: BleData<BleMessage>): Boolean = false

    override fun deserializeResponse(data: BleData<BleMessage>): BleResponse? {
        val payload = data.data
        val characteristic = data.characteristic
        return when (characteristic) {
            // The payload is converted to JSON and becomes the response body, under the same
            // characteristic it arrived on.
            BleCharacteristics.RESPONSE -> CharacteristicResponse(characteristic, JsonResponseBody(payload.toJson()))
            else -> {
                LogText.prefixed(characteristic, "Unknown characteristic: ")
                null
            }
        }
    }

    override fun matchesResponse(request: BleRequest, data: BleData<BleMessage>): Boolean = true
}
