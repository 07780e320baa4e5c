/*
 * Robolectric tests for the oxygen concentrator link. The first test connects a PocDevice to an
 * OxygenConcentratorHost registered under a fixed address. It reads two characteristics, writes a
 * new flow setting, and checks the notifications in arrival order and the host's own value. The
 * second test calls each serializer directly, with chosen characteristics, data types and values,
 * to check what it decodes, refuses or ignores.
 */
package com.dorvedor.devices.poc

import android.app.Application
import com.dorvedor.bluetooth.arch.ble.BleData
import com.dorvedor.bluetooth.arch.ble.BleDataType
import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.devicehost.DeviceHost
import com.dorvedor.devicehost.OxygenConcentratorHost
import com.dorvedor.devices.common.VoidDeviceController
import com.dorvedor.devices.poc.data.PocActiveAlarmsData
import com.dorvedor.devices.poc.data.PocActiveAlarmsSerializer
import com.dorvedor.devices.poc.data.PocAlarm
import com.dorvedor.devices.poc.data.PocBatteryLevelData
import com.dorvedor.devices.poc.data.PocBatteryLevelSerializer
import com.dorvedor.devices.poc.data.PocCurrentFlowSettingData
import com.dorvedor.devices.poc.data.PocCurrentFlowSettingSerializer
import com.dorvedor.devices.poc.data.PocCurrentOperatingState
import com.dorvedor.devices.poc.data.PocCurrentOperatingStateData
import com.dorvedor.devices.poc.data.PocCurrentOperatingStateSerializer
import com.dorvedor.devices.poc.data.PocStartStopTherapyData
import com.dorvedor.devices.poc.data.PocStartStopTherapySerializer
import com.google.gson.JsonParseException
import core.BleRawData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class PocDeviceTest {
    private val address = "00:11:22:33:44:66"

    @After
    fun tearDown() {
        DeviceHost.remove(address)
    }

    @Test
    fun readsItsItemsAndWritesAFlowSettingThatComesBackAsChanged() {
        // The reads below expect these starting values, 85 for the battery and 2 for the flow
        // setting.
        val concentrator = OxygenConcentratorHost(batteryLevel = 85, flowSetting = 2)
        DeviceHost.add(address, concentrator)
        val context: Application = RuntimeEnvironment.getApplication()
        val adapter = context.getSystemService(android.bluetooth.BluetoothManager::class.java).adapter
        val device = PocDevice(adapter.getRemoteDevice(address))
        // With Dispatchers.Unconfined, the manager's work runs in the calling thread until its
        // first suspension. That is why the test reads replayCache right after processRequest
        // without waiting.
        val manager = device.createBluetoothManager({ context }, CoroutineScope(Dispatchers.Unconfined))
        // replay = 10 holds all four answers, so they can be read afterwards in arrival order.
        val received = MutableSharedFlow<AccessoryNotification>(replay = 10)

        manager.connect(device, VoidDeviceController(), received)
        manager.processRequest(PocRequest(PocCommand.READ_VALUE, device.deviceId, PocRequest.readBundle(PocDevice.BIS_BATTERY_LEVEL_CHAR_UUID)))
        manager.processRequest(PocRequest(PocCommand.READ_VALUE, device.deviceId, PocRequest.readBundle(PocDevice.CS_CURRENT_FLOW_SETTING_CHAR_UUID)))
        // The write's answer and the following changed notification should both carry 3.
        manager.processRequest(PocRequest(PocCommand.WRITE_CURRENT_FLOW_SETTING, device.deviceId, PocCurrentFlowSettingData(3).toBundle()))

        // Index 0 is the battery read, and indices 1 to 3 are the flow read, the write answer and
        // the notification.
        val items = received.replayCache.map { it.data }
        assertEquals(85, (items[0] as PocBatteryLevelData).batteryLevel)
        // the flow read, the write's answer, then the changed notification
        assertEquals(listOf(2, 3, 3), items.drop(1).map { (it as PocCurrentFlowSettingData).currentFlowSetting })
        // Checks that the write reached the host itself, not just that an answer came back.
        assertEquals(3, concentrator.flowSetting)
        assertTrue(manager.connectionStatus.value.isReady())
    }

    @Test
    fun serializersDecodeTheirItemAndRefuseWrongData() {
        fun data(characteristic: UUID, type: BleDataType, value: String) = BleData(characteristic, type, BleRawData(value))
        val alarms = PocActiveAlarmsSerializer()
        // The test expects this value to decode to the two named alarms, in this order.
        val alarmsRead = alarms.deserializeResponse(data(PocDevice.CA_ACTIVE_ALARMS_CHAR_UUID, BleDataType.READ, "00000201"))
        assertEquals(
            listOf(PocAlarm.BATTERY_COMMUNICATION_ERROR, PocAlarm.NO_BREATH_DETECTED),
            ((alarmsRead as PocReadResponse).data as PocActiveAlarmsData).getAlarms()
        )
        assertThrows(JsonParseException::class.java) {
            // A shorter alarms value is refused with JsonParseException.
            alarms.deserializeResponse(data(PocDevice.CA_ACTIVE_ALARMS_CHAR_UUID, BleDataType.READ, "000001"))
        }

        val battery = PocBatteryLevelSerializer()
        assertThrows(JsonParseException::class.java) {
            // A valid-looking value is still refused when it comes from a different characteristic
            // than the battery one.
            battery.deserializeResponse(data(PocDevice.CS_CURRENT_FLOW_SETTING_CHAR_UUID, BleDataType.READ, "85"))
        }
        assertThrows(JsonParseException::class.java) {
            // A non-integer battery value is refused.
            battery.deserializeResponse(data(PocDevice.BIS_BATTERY_LEVEL_CHAR_UUID, BleDataType.READ, "8.5"))
        }

        val state = PocCurrentOperatingStateSerializer()
        val therapy = state.deserializeNotification(data(PocDevice.PS_CURRENT_OPERATING_STATE_CHAR_UUID, BleDataType.CHANGED, "01"))
        assertEquals(PocCurrentOperatingState.THERAPY, ((therapy as PocNotification).data as PocCurrentOperatingStateData).currentOperatingState)
        // An operating-state value the serializer does not recognise yields null instead of
        // throwing.
        assertNull(state.deserializeNotification(data(PocDevice.PS_CURRENT_OPERATING_STATE_CHAR_UUID, BleDataType.CHANGED, "7F")))

        val flow = PocCurrentFlowSettingSerializer()
        // A WRITE on the flow characteristic counts as the write's response, whereas a CHANGED one
        // does not.
        assertTrue(flow.matchesResponse(null, data(PocDevice.CS_CURRENT_FLOW_SETTING_CHAR_UUID, BleDataType.WRITE, "3")))
        assertFalse(flow.matchesResponse(null, data(PocDevice.CS_CURRENT_FLOW_SETTING_CHAR_UUID, BleDataType.CHANGED, "3")))
        // The CHANGED data that is not a response counts as a notification instead.
        assertTrue(flow.isNotification(data(PocDevice.CS_CURRENT_FLOW_SETTING_CHAR_UUID, BleDataType.CHANGED, "3")))

        // The text TRUE is expected to decode as starting therapy.
        val start = PocStartStopTherapySerializer().deserializeResponse(data(PocDevice.PS_START_STOP_THERAPY_CHAR_UUID, BleDataType.WRITE, "TRUE"))
        assertTrue(((start as PocReadResponse).data as PocStartStopTherapyData).startTherapy)
    }
}
