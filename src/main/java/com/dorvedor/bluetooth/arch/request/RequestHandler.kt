package com.dorvedor.bluetooth.arch.request

import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.api.DeviceController
import json.JsonData
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Runs one accessory request on a device's connection.
 */
interface RequestHandler<S : JsonData> {
    fun handleRequest(deviceController: DeviceController, bluetoothManager: BluetoothManager<S>)
}

/**
 * A handler that answers the request it was made for.
 */
interface AccessoryRequestHandler<S : JsonData> : RequestHandler<S> {
    val request: AccessoryRequest
}

/**
 * A handler that passes data on to the app through the connection's notification channel.
 */
interface NotificationChannelAware {
    fun withNotificationChannel(notificationChannel: MutableSharedFlow<AccessoryNotification>)
}
