/*
 * Tells listeners on the notification channel that data is not syncing and acknowledges the
 * request. withNotificationChannel has to be called before handleRequest; otherwise the channel is
 * still null when the coroutine runs and the emit is skipped without error. The emit runs in a
 * coroutine on the manager's scope, while the OK reply is sent right away.
 */
package com.dorvedor.devices.rad.shared.handler

import json.BoolState
import json.JsonData

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.devices.rad.shared.ipc.IpcNotification
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.ipc.IpcResponseFactory
import com.dorvedor.devices.rad.shared.notification.RMONNotification

import com.dorvedor.bluetooth.arch.request.AccessoryRequestHandler
import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.api.DeviceController
import com.dorvedor.bluetooth.arch.request.NotificationChannelAware

class RequestDataSyncStateNotificationHandler(override val request: IpcRequest) : AccessoryRequestHandler<JsonData>, NotificationChannelAware {
    private var bluetoothManager: BluetoothManager<JsonData>? = null
    private var notificationChannel: MutableSharedFlow<AccessoryNotification>? = null

    override fun handleRequest(deviceController: DeviceController, bluetoothManager: BluetoothManager<JsonData>) {
        this.bluetoothManager = bluetoothManager

        // The state sent is always FALSE, whatever the device is doing.
        val isSyncingData = BoolState.FALSE
        bluetoothManager.scope().launch(bluetoothManager.dispatcher()) {
            notificationChannel?.emit(RMONNotification(IpcNotification.SYNCING_DATA, isSyncingData))
        }
        // This reply can go out before the notification is emitted, since the launched coroutine
        // may not have run yet.
        request.onResponse(IpcResponseFactory.okResponse(request))
    }

    override fun withNotificationChannel(notificationChannel: MutableSharedFlow<AccessoryNotification>) {
        this.notificationChannel = notificationChannel
    }
}
