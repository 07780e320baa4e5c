/*
 * Describes an Airmini accessory over BLE. The companion holds the service and characteristic
 * UUIDs, and createBluetoothManager builds a BleBluetoothManager from them with a Fig encoder and
 * serializer. Subclasses can call createRadConnectionManager with their own encoder and serializer
 * while keeping the same UUIDs, initial status and timeout. The device also supplies the IPC
 * requests used to disconnect and after connecting, each targeting this device instance.
 */
package com.dorvedor.devices.rad.airmini.connection

import com.dorvedor.bluetooth.arch.api.ContextGetter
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
import kotlinx.coroutines.CoroutineScope
import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.api.BleDataSerializer
import com.dorvedor.bluetooth.arch.api.SessionEncoder
import com.dorvedor.bluetooth.arch.ble.BleChannel
import com.dorvedor.bluetooth.arch.connection.BleBluetoothManager
import com.dorvedor.bluetooth.arch.connection.ConnectionConfig
import com.dorvedor.devices.rad.airmini.fig.FigEncoder
import com.dorvedor.devices.rad.airmini.fig.FigSerializer

open class AirminiDevice : DorvedorDevice<FgState> {
    companion object {
        val SERVICE_UUID: UUID = UUID.fromString("A6220001-35F1-4B20-AFAE-CB089D2044AA")
        val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        @JvmField
        val TX_CHAR_UUID: UUID = UUID.fromString("A6220002-35F1-4B20-AFAE-CB089D2044AA")
        @JvmField
        val RX_CHAR_UUID: UUID = UUID.fromString("A6220003-35F1-4B20-AFAE-CB089D2044AA")
    }

    constructor(bluetoothDevice: BluetoothDevice) : super(bluetoothDevice)

    /**
     * Unlike the one-argument constructor, this one also hands an explicit device id and name to
     * DorvedorDevice.
     */
    constructor(bluetoothDevice: BluetoothDevice, deviceId: String, name: String) : super(
            bluetoothDevice,
            deviceId,
            name,
    ) {
    }

    /**
     * Each call creates a new FigEncoder with incoming encryption enabled, and therefore a new
     * random encoder id, plus a new FigSerializer. TX and RX share one BleChannel, so traffic on
     * both passes through that single encoder and serializer. The connection status starts with
     * both FgState values UNKNOWN.
     */
    @Throws(BluetoothNotSupportedException::class)
    override fun createBluetoothManager(contextGetter: ContextGetter, scope: CoroutineScope): BluetoothManager<FgState> =
            createRadConnectionManager(contextGetter, scope, FigEncoder(true), FigSerializer())

    /**
     * One channel over TX (written) and RX (notified), requests answered within 60 seconds.
     */
    protected fun createRadConnectionManager(
            contextGetter: ContextGetter,
            scope: CoroutineScope,
            encoder: SessionEncoder,
            serializer: BleDataSerializer
    ): BluetoothManager<FgState> =
            BleBluetoothManager(
                    mutableListOf(BleChannel(setOf(TX_CHAR_UUID, RX_CHAR_UUID), encoder, serializer)),
                    ConnectionConfig(contextGetter, BleConfiguration(setOf(
                            BleConfiguration.BleServiceConfiguration(SERVICE_UUID, null, setOf(RX_CHAR_UUID), setOf(TX_CHAR_UUID))
                    )), null),
                    RadConnectionStatus(FgState.UNKNOWN, FgState.UNKNOWN),
                    scope,
                    60_000,
            )

    /**
     * Each call builds a new IpcRequest bound to this device: DISCONNECT here and CHECK_VERSION
     * for postConnectionRequest.
     */
    override fun disconnectRequest(): AccessoryRequest = IpcRequest(IpcCommand.DISCONNECT, this)

    override fun postConnectionRequest(): AccessoryRequest = IpcRequest(IpcCommand.CHECK_VERSION, this)
}
