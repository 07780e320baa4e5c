/*
 * Builds the connection of an AirSense 11 by reusing the AirMini device class and swapping in
 * AirSense 11 parts. The connection manager gets the AirSense 11 encoder and serializer, and the
 * first command after connecting is a version check for an AirSense 11.
 */
package com.dorvedor.devices.rad.pacific.connection

import android.bluetooth.BluetoothDevice
import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.api.ContextGetter
import com.dorvedor.bluetooth.arch.request.AccessoryRequest
import com.dorvedor.devices.rad.airmini.connection.AirminiDevice
import com.dorvedor.devices.rad.pacific.ipc.As11IpcRequest
import com.dorvedor.devices.rad.shared.connection.FgState
import com.dorvedor.devices.rad.shared.ipc.IpcCommand
import kotlinx.coroutines.CoroutineScope

/**
 * An AirSense 11: the machine link of an AirMini over the AirSense 11 encoder and serializer. Its
 * version check authenticates the link.
 */
open class As11Device : AirminiDevice {
    constructor(bluetoothDevice: BluetoothDevice) : super(bluetoothDevice)
    constructor(bluetoothDevice: BluetoothDevice, deviceId: String, name: String) : super(bluetoothDevice, deviceId, name)

    /**
     * Hands createRadConnectionManager the AirSense 11 encoder and serializer; the meaning of the
     * true flag is set by As11Encoder.
     */
    override fun createBluetoothManager(contextGetter: ContextGetter, scope: CoroutineScope): BluetoothManager<FgState> =
        createRadConnectionManager(contextGetter, scope, As11Encoder(true), As11Serializer())

    /**
     * It passes no bundle, callback or timeout, so the 60-second IpcRequest default applies;
     * IpcCommand routes CHECK_VERSION for this device type to As11CheckVersionHandler.
     */
    override fun postConnectionRequest(): AccessoryRequest = As11IpcRequest(IpcCommand.CHECK_VERSION, deviceId, null, null, null)
}
