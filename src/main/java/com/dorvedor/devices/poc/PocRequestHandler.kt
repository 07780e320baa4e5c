/*
 * Turns one PocRequest into work on the connection. POST_CONNECTION updates the connection status
 * and starts a collector that relays device notifications. READ_VALUE and the three writes build a
 * BleRequest through send, whose callback relays a read answer. Everything reaches the app only
 * through the channel given to withNotificationChannel, and anything emitted while that channel is
 * unset is dropped.
 */
package com.dorvedor.devices.poc

import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.api.DeviceController
import com.dorvedor.bluetooth.arch.ble.BleDataType
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.bluetooth.arch.connection.AppState
import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.bluetooth.arch.request.NotificationChannelAware
import com.dorvedor.bluetooth.arch.request.RequestHandler
import com.dorvedor.devices.poc.data.PocAlarmsMutedSettingData
import com.dorvedor.devices.poc.data.PocCurrentFlowSettingData
import com.dorvedor.devices.poc.data.PocStartStopTherapyData
import com.dorvedor.mon.common.log.AppFileLog
import com.dorvedor.mon.common.response.RMONResponse
import json.BoolState
import json.JsonData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Runs a concentrator command. After connecting, every changed value is passed on to the
 * notification channel; the answer of a read or a write is passed on the same way.
 */
class PocRequestHandler(val request: PocRequest) : RequestHandler<JsonData>, NotificationChannelAware {

    private var notificationChannel: MutableSharedFlow<AccessoryNotification>? = null

    override fun handleRequest(deviceController: DeviceController, bluetoothManager: BluetoothManager<JsonData>) {
        val data = request.data
        when (request.command) {
            PocCommand.POST_CONNECTION -> {
                // Sets app state NORMAL and device state TRUE before any notification is relayed.
                bluetoothManager.updateDeviceConnection(AppState.NORMAL, BoolState.TRUE)
                // Each POST_CONNECTION launches one more collector in the manager's scope, and
                // that collector relays only PocNotification items that have data.
                bluetoothManager.scope().launch(bluetoothManager.dispatcher()) {
                    bluetoothManager.notifications().collect { notification ->
                        (notification as? PocNotification)?.data?.let { notificationChannel?.emit(AccessoryNotification(it)) }
                    }
                }
            }
            // A read whose bundle names no characteristic does nothing, and a malformed UUID
            // string there throws from characteristicOf.
            PocCommand.READ_VALUE -> PocRequest.characteristicOf(data)?.let { send(bluetoothManager, it, BleDataType.READ, null) }
            // A write without a bundle is skipped; the value goes out as its text, such as "true"
            // or "3".
            PocCommand.WRITE_ALARMS_MUTED -> data?.let {
                val value = PocAlarmsMutedSettingData.fromBundle(it).alarmsMuted.toString()
                send(bluetoothManager, PocDevice.CS_ALARMS_MUTED_SETTING_CHAR_UUID, BleDataType.WRITE, value)
            }
            PocCommand.WRITE_CURRENT_FLOW_SETTING -> data?.let {
                val value = PocCurrentFlowSettingData.fromBundle(it).currentFlowSetting.toString()
                send(bluetoothManager, PocDevice.CS_CURRENT_FLOW_SETTING_CHAR_UUID, BleDataType.WRITE, value)
            }
            PocCommand.WRITE_START_STOP_THERAPY -> data?.let {
                val value = PocStartStopTherapyData.fromBundle(it).startTherapy.toString()
                send(bluetoothManager, PocDevice.PS_START_STOP_THERAPY_CHAR_UUID, BleDataType.WRITE, value)
            }
            // An id that PocCommand does not know leaves command null and is ignored.
            null -> {}
        }
    }

    private fun send(bluetoothManager: BluetoothManager<JsonData>, characteristic: UUID, type: BleDataType, value: String?) {
        // serviceOf throws for a characteristic outside PocDevice's service table, before anything
        // is sent.
        val bleRequest = object : BleRequest(PocDevice.serviceOf(characteristic), characteristic, type, value) {}
        bleRequest.callback = object : BleRequest.BleCallback {
            override fun onSuccess(response: RMONResponse<JsonData>) {
                // Only a PocReadResponse with data is relayed; every other answer ends here.
                val data = (response.content as? PocReadResponse)?.data ?: return
                // emit suspends, so it runs as a coroutine on the manager's scope instead of
                // inside the callback.
                bluetoothManager.scope().launch(bluetoothManager.dispatcher()) {
                    notificationChannel?.emit(AccessoryNotification(data))
                }
            }

            // Failures and timeouts are only logged, and the app gets no notification for them.
            override fun onError(response: RMONResponse<*>?) {
                AppFileLog.log(AppFileLog.LogType.Bluetooth, "BTPOC ${request.commandName} failed: ${response?.errorMessage}")
            }

            override fun onTimeout() {
                AppFileLog.log(AppFileLog.LogType.Bluetooth, "BTPOC ${request.commandName} timed out")
            }
        }
        bluetoothManager.sendBleRequest(bleRequest)
    }

    override fun withNotificationChannel(notificationChannel: MutableSharedFlow<AccessoryNotification>) {
        this.notificationChannel = notificationChannel
    }
}
