/*
 * Marks the device connection as normal, then forwards each pulse-oximeter reading from the
 * manager's notification stream to the channel set through withNotificationChannel. The collector
 * launched in handleRequest never stops by itself, so it runs for as long as the manager's scope
 * does. withNotificationChannel must be called before the first reading arrives.
 */
package com.dorvedor.devices.oximeter

import json.BoolState
import json.JsonData
import com.dorvedor.bluetooth.arch.connection.AppState
import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.bluetooth.arch.request.AccessoryRequest
import kotlinx.coroutines.launch
import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.api.DeviceController
import com.dorvedor.bluetooth.arch.request.NotificationChannelAware
import com.dorvedor.bluetooth.arch.request.RequestHandler
import kotlinx.coroutines.flow.MutableSharedFlow

class PulseOximeterPostConnectionHandler(val request: AccessoryRequest) : RequestHandler<JsonData>, NotificationChannelAware {

    private var notificationChannel: MutableSharedFlow<AccessoryNotification>? = null

    override fun handleRequest(deviceController: DeviceController, bluetoothManager: BluetoothManager<JsonData>) {
        bluetoothManager.apply {
            updateDeviceConnection(AppState.NORMAL, BoolState.TRUE)
            scope().launch(dispatcher()) {
                notifications().collect { notification ->
                    if (notification is PulseOximeterNotification) {
                        val data: PulseOximeterData? = notification.data as? PulseOximeterData
                        data ?: return@collect

                        // The non-null assertion makes the collector throw if oximeter data
                        // arrives before any channel has been set.
                        notificationChannel!!.emit(
                            AccessoryNotification(data)
                        )
                    }
                }
            }
        }
    }

    override fun withNotificationChannel(notificationChannel: MutableSharedFlow<AccessoryNotification>) {
        this.notificationChannel = notificationChannel
    }
}
