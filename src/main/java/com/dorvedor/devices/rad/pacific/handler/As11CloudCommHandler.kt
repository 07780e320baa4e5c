/*
 * Makes a network request that an AirSense 11 asked the app to make, then sends the answer back to
 * the machine. processNotification first checks connectivity through the device controller and
 * then has the controller send the request. The completion callback puts the request id, error
 * code and body into a CloudCommunication RPC that goes out over the Bluetooth manager.
 */
package com.dorvedor.devices.rad.pacific.handler

import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.devices.rad.pacific.connection.As11DeviceController
import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.notification.CloudCommunicationNotification
import com.dorvedor.devices.rad.shared.rpc.request.CloudCommNotificationRequest
import com.dorvedor.mon.common.log.AppFileLog
import json.JsonData
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Makes the network requests an AirSense 11 asks for and hands it their answers.
 */
class As11CloudCommHandler(
    private val controller: As11DeviceController,
    private val bluetoothManager: BluetoothManager<JsonData>,
    private val notificationChannel: MutableSharedFlow<AccessoryNotification>
) {
    /** Null when the phone is offline and the request is not made. */
    fun processNotification(notification: CloudCommunicationNotification): Unit? {
        // When the phone is offline, the request is dropped and the machine gets no answer, only a
        // log line.
        if (!controller.isConnectedToInternet()) {
            AppFileLog.log(AppFileLog.LogType.RPC, "Cloud communication ${notification.requestId} dropped: no internet")
            return null
        }
        // A null body is sent as an empty string; the answer is sent from the callback, not from
        // this method.
        controller.sendNetworkRequest(notification.verb, notification.url, notification.data ?: "", notification.headers) { response ->
            val result = CloudCommNotificationRequest.CloudCommResult(notification.requestId, response.errorCode, response.content?.value)
            bluetoothManager.sendBleRequest(CloudCommNotificationRequest(RadDeviceType.AIRSENSE_11, result))
        }
        return Unit
    }
}
