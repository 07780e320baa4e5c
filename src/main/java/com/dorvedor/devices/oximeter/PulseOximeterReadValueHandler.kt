package com.dorvedor.devices.oximeter

import json.BoolState
import json.JsonData
import com.dorvedor.bluetooth.arch.ble.BleDataType
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.bluetooth.arch.connection.AppState
import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.bluetooth.arch.request.AccessoryRequest
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.api.DeviceController
import com.dorvedor.bluetooth.arch.request.NotificationChannelAware
import com.dorvedor.bluetooth.arch.request.RequestHandler
import kotlinx.coroutines.flow.MutableSharedFlow

class PulseOximeterReadValueHandler(val request: AccessoryRequest) : RequestHandler<JsonData>, NotificationChannelAware {

    private var notificationChannel: MutableSharedFlow<AccessoryNotification>? = null

    override fun handleRequest(deviceController: DeviceController, bluetoothManager: BluetoothManager<JsonData>) {
        bluetoothManager.apply {
            // Asks for one read of the RX characteristic. The collector launched below forwards
            // the first oximeter data that then arrives, and stops.
            sendBleRequest(
                    object : BleRequest(
                            PulseOximeterDevice.SERVICE_UUID,
                            PulseOximeterDevice.RX_CHAR_UUID,
                            BleDataType.READ) {})
            updateDeviceConnection(AppState.NORMAL, BoolState.TRUE)
            // Each call to handleRequest launches another collector in the manager's scope; it ends
            // after its one reading, so collectors do not pile up.
            scope().launch(dispatcher()) {
                notifications().collect { notification ->
                    if (notification is PulseOximeterNotification) {
                        val data: PulseOximeterData? = notification.data as? PulseOximeterData
                        // Notifications without a PulseOximeterData payload are ignored.
                        data ?: return@collect

                        // Data that arrives before withNotificationChannel is called is dropped
                        // without an error.
                        notificationChannel?.emit(
                            AccessoryNotification(data)
                        )
                        cancel()
                    }
                }
            }
        }
    }

    override fun withNotificationChannel(notificationChannel: MutableSharedFlow<AccessoryNotification>) {
        this.notificationChannel = notificationChannel
    }
}
