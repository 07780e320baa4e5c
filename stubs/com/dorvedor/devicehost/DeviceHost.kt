// Stand-in for the Bluetooth devices themselves (a pulse oximeter, an oxygen concentrator, a
// machine), which cannot be had here. A device is added under its Bluetooth address; the app's
// BleBluetoothManager connects to it here in place of the phone's GATT stack, then reads and
// writes its characteristics and receives its answers and changed-value notifications.
package com.dorvedor.devicehost

import android.content.Context
import com.dorvedor.bluetooth.arch.ble.BleDataType
import com.dorvedor.bluetooth.arch.ble.GattLink
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object DeviceHost {
    private val devices = ConcurrentHashMap<String, HostedDevice>()

    fun add(address: String, device: HostedDevice) {
        devices[address] = device
    }

    /** The addresses of the devices in range, as a scan finds them. */
    fun inRange(): Set<String> = devices.keys.toSet()

    fun remove(address: String) {
        devices.remove(address)?.powerOff()
    }

    @Throws(IOException::class)
    fun connect(context: Context, address: String, callback: GattLink.Callback): GattLink {
        val device = devices[address] ?: throw IOException("No device in range at $address")
        return device.accept(callback)
    }
}

/**
 * A device's GATT server: it answers reads and writes of its characteristics from its state and
 * notifies its changed values to the connected phone.
 */
abstract class HostedDevice {
    @Volatile
    private var phone: GattLink.Callback? = null

    /** The bytes of a characteristic's value. */
    protected abstract fun read(characteristic: UUID): ByteArray

    /** Takes a written value; returns the bytes of the write's answer. */
    protected abstract fun write(characteristic: UUID, value: ByteArray): ByteArray?

    private var changedDuringWrite: MutableList<Pair<UUID, ByteArray>>? = null

    /** Sends a changed value; one changed by a write goes out after the write's answer. */
    protected fun notify(characteristic: UUID, value: ByteArray) {
        changedDuringWrite?.add(characteristic to value)
            ?: phone?.onCharacteristic(characteristic, BleDataType.CHANGED, value)
    }

    internal fun accept(callback: GattLink.Callback): GattLink {
        phone = callback
        return object : GattLink {
            override fun read(service: UUID, characteristic: UUID) {
                callback.onCharacteristic(characteristic, BleDataType.READ, this@HostedDevice.read(characteristic))
            }

            override fun write(service: UUID, characteristic: UUID, value: ByteArray) {
                val changed = mutableListOf<Pair<UUID, ByteArray>>()
                changedDuringWrite = changed
                val answer = try {
                    this@HostedDevice.write(characteristic, value)
                } finally {
                    changedDuringWrite = null
                }
                answer?.let { callback.onCharacteristic(characteristic, BleDataType.WRITE, it) }
                changed.forEach { (uuid, bytes) -> notify(uuid, bytes) }
            }

            override fun close() {
                if (phone === callback) phone = null
            }
        }
    }

    internal fun powerOff() {
        phone?.onDisconnected()
        phone = null
    }
}
