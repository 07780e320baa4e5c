/*
 * Describes the pulse oximeter as a DorvedorDevice and builds the BLE manager that talks to it.
 * The manager gets one channel over the RX and TX characteristics, coded by PulseOximeterEncoder
 * and PulseOximeterSerializer. It also gets one service configuration with RX as the
 * in-characteristic, TX as the out-characteristic, and no data link layer or gateway address. The
 * manager starts from a default, disconnected PulseOximeterConnectionStatus. Its post-connection
 * request is POST_CONNECTION with no payload.
 */
package com.dorvedor.devices.oximeter

import json.BoolState
import json.GsonHolder
import com.dorvedor.bluetooth.arch.api.ContextGetter
import android.bluetooth.BluetoothDevice
import com.dorvedor.bluetooth.arch.ble.BleChannel
import com.dorvedor.bluetooth.arch.ble.BleConfiguration
import com.dorvedor.bluetooth.arch.connection.DorvedorDevice
import com.dorvedor.bluetooth.arch.exception.BluetoothNotSupportedException
import com.dorvedor.bluetooth.arch.request.AccessoryRequest
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.connection.BleBluetoothManager
import com.dorvedor.bluetooth.arch.connection.ConnectionConfig

open class PulseOximeterDevice : DorvedorDevice<BoolState> {
    constructor(bluetoothDevice: BluetoothDevice) : super(bluetoothDevice)
    constructor(bluetoothDevice: BluetoothDevice, deviceId: String, name: String) : super(
        bluetoothDevice,
        deviceId,
        name
    )

    /**
     * Declared to throw BluetoothNotSupportedException. The channel's UUID set covers the same two
     * characteristics that the service configuration splits into in and out.
     */
    @Throws(BluetoothNotSupportedException::class)
    override fun createBluetoothManager(
        contextGetter: ContextGetter, scope: CoroutineScope
    ): BluetoothManager<BoolState> {
        return BleBluetoothManager(
            channels = arrayOf(
                BleChannel(
                    uuids = arrayOf(RX_CHAR_UUID, TX_CHAR_UUID).toHashSet(),
                    bleEncoder = PulseOximeterEncoder(),
                    bleSerializer = PulseOximeterSerializer()
                )
            ).toMutableList(),
            connectionConfig = ConnectionConfig(
                contextGetter = contextGetter,
                bleConfiguration = BleConfiguration(
                    arrayOf(
                        BleConfiguration.BleServiceConfiguration(
                            serviceUUID = SERVICE_UUID,
                            dataLinkLayer = null,
                            inCharacteristics = arrayOf(RX_CHAR_UUID).toHashSet(),
                            outCharacteristics = arrayOf(TX_CHAR_UUID).toHashSet()
                        )
                    ).toHashSet()
                ),
                gatewayBleAddress = null
            ),
            initialConnectionStatus = PulseOximeterConnectionStatus()
        )
    }

    override fun postConnectionRequest(): AccessoryRequest {
        return PulseOximeterRequest(
            command = PulseOximeterCommand.POST_CONNECTION,
            deviceId = deviceId,
            data = null
        )
    }

    /**
     * Returns null, so this device defines no disconnect request.
     */
    override fun disconnectRequest(): AccessoryRequest? {
        return null
    }

    override fun toJson(): String = GsonHolder.gson().toJson(this)

    /**
     * Returns the Gson JSON, so printing or logging the device shows its serialized fields.
     */
    override fun toString(): String {
        return toJson()
    }

    companion object {
        // 16-bit Bluetooth SIG UUIDs expanded onto the Bluetooth base UUID
        @JvmField
        val SERVICE_UUID = UUID(0x1822L shl 32 or 0x1000L, -9223371485494954757L)
        @JvmField
        val RX_CHAR_UUID =
            UUID(0x2A5FL shl 32 or 0x1000L, -9223371485494954757L)
        @JvmField
        val TX_CHAR_UUID =
            UUID(0x2A6FL shl 32 or 0x1000L, -9223371485494954757L)
    }
}
