package com.dorvedor.bluetooth.arch.api

import com.dorvedor.bluetooth.arch.ble.BleNotification
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.bluetooth.arch.connection.AppState
import com.dorvedor.bluetooth.arch.connection.DeviceConnectionStatus
import com.dorvedor.bluetooth.arch.connection.DorvedorDevice
import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.bluetooth.arch.request.AccessoryRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext

/**
 * The connection to one device. [connect] opens it and runs the device's post-connection request;
 * [processRequest] runs an accessory request's handler on it; handlers send BLE requests (queued,
 * one in flight) and collect the device's notifications.
 */
interface BluetoothManager<S : json.JsonData> {
    val connectionStatus: StateFlow<DeviceConnectionStatus<S>>

    fun connect(
        device: DorvedorDevice<S>,
        deviceController: DeviceController,
        notificationChannel: MutableSharedFlow<AccessoryNotification>?
    )

    fun processRequest(request: AccessoryRequest)

    fun sendBleRequest(request: BleRequest)

    fun notifications(): SharedFlow<BleNotification>

    fun updateDeviceConnection(appState: AppState? = null, deviceState: S? = null)

    fun scope(): CoroutineScope

    fun dispatcher(): CoroutineContext

    fun setSessionKey(sessionKey: String)

    fun resetSessionKey()

    /** Closes the link; with [resetSessionKey] the session key is dropped too. */
    fun disconnect(resetSessionKey: Boolean)
}
