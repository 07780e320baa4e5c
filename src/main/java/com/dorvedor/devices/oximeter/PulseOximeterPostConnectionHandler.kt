package com.dorvedor.devices.oximeter

import model.BoolState
import model.JsonData
import com.dorvedor.bluetooth.arch.connection.AppState
import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.bluetooth.arch.request.AccessoryRequest
import kotlinx.coroutines.launch
import bluetooth.BluetoothManager
import bluetooth.DeviceController
import bluetooth.NotificationChannelAware
import bluetooth.RequestHandler
import xi.H_2

class PulseOximeterPostConnectionHandler(val request: AccessoryRequest) : RequestHandler<JsonData>, NotificationChannelAware {

    private var notificationChannel: H_2<AccessoryNotification>? = null

    override fun handleRequest(deviceController: DeviceController, bluetoothManager: BluetoothManager<JsonData>) {
        bluetoothManager.apply {
            // The connection is marked normal before collection starts.
            updateDeviceConnection(AppState.NORMAL, BoolState.TRUE)
            // The collector runs in the manager's scope, so it keeps running after handleRequest
            // returns.
            coroutineScope().launch(dispatcher()) {
                notifications().collect { notification ->
                    if (notification is PulseOximeterNotification) {
                        val data: PulseOximeterData? = ((notification as? PulseOximeterNotification)?.data as? PulseOximeterData)
                        // Oximeter notifications that carry no PulseOximeterData are skipped.
                        data ?: return@collect

                        // withNotificationChannel must be called before the first oximeter
                        // notification arrives, or this throws inside the collector.
                        notificationChannel!!.emit(
                            AccessoryNotification(data)
                        )
                    }
                }
            }
        }
    }

    override fun withNotificationChannel(notificationChannel: H_2<AccessoryNotification>) {
        this.notificationChannel = notificationChannel
    }
}
