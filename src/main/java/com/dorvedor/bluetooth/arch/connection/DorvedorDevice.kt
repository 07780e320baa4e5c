package com.dorvedor.bluetooth.arch.connection

import android.bluetooth.BluetoothDevice
import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.api.ContextGetter
import com.dorvedor.bluetooth.arch.exception.BluetoothNotSupportedException
import com.dorvedor.bluetooth.arch.request.AccessoryRequest
import json.GsonHolder
import json.JsonData
import kotlinx.coroutines.CoroutineScope

/**
 * A Bluetooth device the app knows how to talk to: it builds its connection manager (services,
 * channels, first status) and names the requests run after connecting and before disconnecting.
 */
abstract class DorvedorDevice<S : JsonData>(
    @Transient val bluetoothDevice: BluetoothDevice,
    val deviceId: String,
    val name: String
) : JsonData {

    constructor(bluetoothDevice: BluetoothDevice) : this(bluetoothDevice, bluetoothDevice.address, bluetoothDevice.address)

    @Throws(BluetoothNotSupportedException::class)
    abstract fun createBluetoothManager(contextGetter: ContextGetter, scope: CoroutineScope): BluetoothManager<S>

    abstract fun postConnectionRequest(): AccessoryRequest

    abstract fun disconnectRequest(): AccessoryRequest?

    override fun toJson(): String = GsonHolder.gson.toJson(this)
}
