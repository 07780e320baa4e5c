/*
 * Answers the IPC request with OK at once, then keeps listening on the Bluetooth manager's
 * notification stream and logs each heartbeat notification. The collecting coroutine is launched
 * in the manager's scope on its dispatcher, so its lifetime follows that scope, not the request.
 */
package com.dorvedor.devices.rad.shared.handler

import json.JsonData

import logging.AppLog

import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.ipc.IpcResponseFactory
import com.dorvedor.devices.rad.shared.rpc.notification.NotificationRpc

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import com.dorvedor.bluetooth.arch.request.AccessoryRequestHandler
import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.api.DeviceController
import com.dorvedor.bluetooth.arch.request.NotificationChannelAware

class HeartbeatHandler(override val request: IpcRequest) : AccessoryRequestHandler<JsonData>, NotificationChannelAware {

    private var bluetoothManager: BluetoothManager<JsonData>? = null
    private var notificationChannel: MutableSharedFlow<AccessoryNotification>? = null

    override fun handleRequest(deviceController: DeviceController, bluetoothManager: BluetoothManager<JsonData>) {
        this.bluetoothManager = bluetoothManager

        // The OK reply does not wait for any heartbeat; the launch below returns immediately and
        // collection continues in the background.
        request.onResponse(IpcResponseFactory.okResponse(request))

        bluetoothManager.scope().launch(bluetoothManager.dispatcher()) {
            bluetoothManager.notifications().collect { accessoryNotification ->
                onReceiveNotification(accessoryNotification as NotificationRpc<*>)
            }
        }
    }

    private fun onReceiveNotification(notification: NotificationRpc<*>) {
        val type = NotificationRpc.NotificationRpcParamType.HEART_BEAT
        // Notifications whose method differs from the heartbeat method are ignored, so only
        // matching ones reach the debug log.
        if (notification.method != type.method) {
            return
        }

        AppLog.debug("com.dorvedor.mon.ipc", "Heartbeat Sync", null)
    }

    override fun withNotificationChannel(notificationChannel: MutableSharedFlow<AccessoryNotification>) {
        this.notificationChannel = notificationChannel
    }
}
