/*
 * Robolectric tests for the pulse oximeter link. Each test registers a PulseOximeterHost under one
 * Bluetooth address before it runs and removes it afterwards. The first test connects a manager
 * and has the host measure. It then checks that the measurements, and the answer to a READ_VALUE
 * request, arrive on the readings flow in order. The second test gives raw frames straight to the
 * serializer.
 */
package com.dorvedor.devices.oximeter

import android.app.Application
import com.dorvedor.bluetooth.arch.ble.BleData
import com.dorvedor.bluetooth.arch.ble.BleDataType
import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.devicehost.DeviceHost
import com.dorvedor.devicehost.PulseOximeterHost
import com.dorvedor.devices.common.VoidDeviceController
import com.google.gson.JsonParseException
import core.BleRawData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.BitSet

@RunWith(RobolectricTestRunner::class)
class PulseOximeterTest {
    private val address = "00:11:22:33:44:55"
    private val oximeter = PulseOximeterHost()

    @Before
    fun setUp() {
        DeviceHost.add(address, oximeter)
    }

    @After
    fun tearDown() {
        DeviceHost.remove(address)
    }

    @Test
    fun connectsThenReportsEachReadingAndARead() = runBlocking {
        val context: Application = RuntimeEnvironment.getApplication()
        val adapter = context.getSystemService(android.bluetooth.BluetoothManager::class.java).adapter
        val device = PulseOximeterDevice(adapter.getRemoteDevice(address))
        val manager = device.createBluetoothManager({ context }, this)
        // With replay = 10, every collector first receives the earlier readings, and the final
        // check counts them in replayCache.
        val readings = MutableSharedFlow<AccessoryNotification>(replay = 10)

        manager.connect(device, VoidDeviceController(), readings)
        assertTrue(manager.connectionStatus.value.isReady())
        // The cast is needed to reach subscriptionCount, which both waits below poll.
        val notifications = manager.notifications() as MutableSharedFlow
        // Measuring starts only once something collects the notifications, so the two measurements
        // have a listener when they are emitted.
        withTimeout(5000) { notifications.subscriptionCount.first { it > 0 } }
        oximeter.measure(98f, 72f)
        oximeter.measure(97.5f, 75f)
        val measured = withTimeout(5000) { readings.take(2).toList() }
        manager.processRequest(PulseOximeterRequest(PulseOximeterCommand.READ_VALUE, device.deviceId, null))
        // The flow replays the two measured readings first, so take(3) ends with the read's
        // answer. The test expects that answer to repeat the latest measurement, 97.5 and 75.
        val read = withTimeout(5000) { readings.take(3).toList() }.last()

        val values = (measured + read).map { it.data as PulseOximeterData }.map { it.spO2Normal to it.prNormal }
        assertEquals(listOf(98f to 72f, 97.5f to 75f, 97.5f to 75f), values)

        // the read's collector ends with the one reading it passes on: later readings come once.
        // It runs on the manager's own threads, so first wait until it listens or has passed one on.
        withTimeout(5000) { while (notifications.subscriptionCount.value < 2 && readings.replayCache.size < 4) delay(10) }
        oximeter.measure(96f, 70f)
        oximeter.measure(95f, 68f)
        delay(200)
        // Exactly one 95 reading in the cache shows that the read's finished collector added no
        // second copy of it.
        assertEquals(1, readings.replayCache.count { (it.data as PulseOximeterData).spO2Normal == 95f })
    }

    @Test
    fun framesDecodeByTheirFlagsAndAShortFrameIsRefused() {
        val serializer = PulseOximeterSerializer()
        // Wraps a hex payload as a CHANGED notification on the oximeter's RX characteristic.
        fun frame(hex: String) = BleData(PulseOximeterDevice.RX_CHAR_UUID, BleDataType.CHANGED, BleRawData(hex))

        val reading = (serializer.deserializeNotification(frame("04D9F348002000")) as PulseOximeterNotification).data as PulseOximeterData
        assertEquals(98.5f, reading.spO2Normal)
        assertEquals(72f, reading.prNormal)
        assertEquals(-1f, reading.spO2Fast)
        // The test expects only the ongoing-measurement bit to be set.
        assertEquals(BitSet().apply { set(PulseOximeterData.MeasurementStatus.MEASUREMENT_ONGOING.position) }, reading.measurementStatus)

        // The test expects both of these shorter frames to be refused with JsonParseException
        // rather than decoded.
        assertThrows(JsonParseException::class.java) { serializer.deserializeNotification(frame("00620048")) }
        assertThrows(JsonParseException::class.java) { serializer.deserializeNotification(frame("0162004800")) }
    }
}
