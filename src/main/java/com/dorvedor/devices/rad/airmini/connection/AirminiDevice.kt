package com.dorvedor.devices.rad.airmini.connection

import Ua.ContextGetter
import android.bluetooth.BluetoothDevice
import com.dorvedor.bluetooth.arch.ble.BleConfiguration
import com.dorvedor.bluetooth.arch.connection.DorvedorDevice
import com.dorvedor.bluetooth.arch.exception.BluetoothNotSupportedException
import com.dorvedor.bluetooth.arch.request.AccessoryRequest
import com.dorvedor.devices.rad.shared.connection.FgState
import com.dorvedor.devices.rad.shared.connection.RadConnectionStatus
import com.dorvedor.devices.rad.shared.ipc.IpcCommand
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import java.util.UUID
import ui.ConnectionScope
import wa.ConnectionManager
import ya.BleConnectionManager
import ya.RadConnectionManager

open class AirminiDevice : DorvedorDevice<FgState> {
    companion object {
        val SERVICE_UUID: UUID = UUID.fromString("A6220001-35F1-4B20-AFAE-CB089D2044AA")
        /**
         * Standard Bluetooth Client Characteristic Configuration Descriptor UUID.
         */
        val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        @JvmField
        val TX_CHAR_UUID: UUID = UUID.fromString("A6220002-35F1-4B20-AFAE-CB089D2044AA")
        @JvmField
        val RX_CHAR_UUID: UUID = UUID.fromString("A6220003-35F1-4B20-AFAE-CB089D2044AA")
    }

    constructor(bluetoothDevice: BluetoothDevice) : super(bluetoothDevice)

    constructor(bluetoothDevice: BluetoothDevice, deviceId: String, name: String) : super(
            bluetoothDevice,
            deviceId,
            name,
    ) {
    }

    /**
     * The BluetoothNotSupportedException is declared for Java callers. Both values in the
     * connection status start as UNKNOWN.
     */
    @Throws(BluetoothNotSupportedException::class)
    override fun createBluetoothManager(contextGetter: ContextGetter, scope: ConnectionScope): ConnectionManager<FgState> =
            RadConnectionManager(
                    AirminiBleCallbacks(),
                    BleConnectionManager(contextGetter, BleConfiguration(AirminiBleConfigCallbacks()), null, 60),
                    RadConnectionStatus(FgState.UNKNOWN, FgState.UNKNOWN),
                    scope,
            )

    /**
     * Disconnect is requested as an IPC command addressed to this device.
     */
    override fun disconnectRequest(): AccessoryRequest = IpcRequest(IpcCommand.DISCONNECT, this)

    /**
     * The request issued after connecting is an IPC version check.
     */
    override fun postConnectionRequest(): AccessoryRequest = IpcRequest(IpcCommand.CHECK_VERSION, this)
}
