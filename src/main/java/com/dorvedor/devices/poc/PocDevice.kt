/*
 * Describes the concentrator's GATT layout and turns it into a BLE connection manager.
 * Characteristic UUIDs are grouped by service in SERVICES, and WRITABLE picks the ones the app may
 * write. createBluetoothManager pairs each characteristic with an encoder and a serializer as a
 * channel, then builds the service configurations from the same tables. PocRequestHandler calls
 * serviceOf to find the service of a characteristic it reads or writes. Adding a characteristic
 * therefore means adding it to the channel list and to SERVICES, and to WRITABLE if the app writes
 * it.
 */
package com.dorvedor.devices.poc

import android.bluetooth.BluetoothDevice
import com.dorvedor.bluetooth.arch.api.BleDataSerializer
import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.api.ContextGetter
import com.dorvedor.bluetooth.arch.api.SessionEncoder
import com.dorvedor.bluetooth.arch.ble.BleChannel
import com.dorvedor.bluetooth.arch.ble.BleConfiguration
import com.dorvedor.bluetooth.arch.connection.BleBluetoothManager
import com.dorvedor.bluetooth.arch.connection.ConnectionConfig
import com.dorvedor.bluetooth.arch.connection.DorvedorDevice
import com.dorvedor.bluetooth.arch.request.AccessoryRequest
import com.dorvedor.devices.poc.data.PocActiveAlarmsSerializer
import com.dorvedor.devices.poc.data.PocActivePowerSourceSerializer
import com.dorvedor.devices.poc.data.PocAlarmsMutedSettingSerializer
import com.dorvedor.devices.poc.data.PocAverageTimeToFullSerializer
import com.dorvedor.devices.poc.data.PocBatteryDetectedSerializer
import com.dorvedor.devices.poc.data.PocBatteryLevelSerializer
import com.dorvedor.devices.poc.data.PocBatterySerialNumberSerializer
import com.dorvedor.devices.poc.data.PocCurrentFlowSettingSerializer
import com.dorvedor.devices.poc.data.PocCurrentOperatingStateSerializer
import com.dorvedor.devices.poc.data.PocDeviceNameSerializer
import com.dorvedor.devices.poc.data.PocRemainingRunTimeSerializer
import com.dorvedor.devices.poc.data.PocSerialNumberSerializer
import com.dorvedor.devices.poc.data.PocStartStopTherapySerializer
import com.dorvedor.devices.poc.encoders.PocBooleanEncoder
import com.dorvedor.devices.poc.encoders.PocByteEncoder
import com.dorvedor.devices.poc.encoders.PocNumberEncoder
import com.dorvedor.devices.poc.encoders.PocTextEncoder
import json.BoolState
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

/**
 * A portable oxygen concentrator: one channel per characteristic, each with the encoder of its
 * value's form and its serializer. All characteristics can be read and notify changes; the alarms
 * muted setting, the flow setting and start/stop therapy can be written.
 */
open class PocDevice : DorvedorDevice<BoolState> {
    constructor(bluetoothDevice: BluetoothDevice) : super(bluetoothDevice)
    constructor(bluetoothDevice: BluetoothDevice, deviceId: String, name: String) : super(bluetoothDevice, deviceId, name)

    /**
     * Builds a new manager on each call, with its own new channel, encoder and serializer
     * instances.
     */
    override fun createBluetoothManager(contextGetter: ContextGetter, scope: CoroutineScope): BluetoothManager<BoolState> {
        // One channel per characteristic, each keyed by a one-element UUID set. The encoder
        // follows the value's form: PocNumberEncoder(1) for the flow setting and battery level,
        // PocNumberEncoder(2) for the two time values, text for names and serial numbers, hex
        // bytes for states and alarms, and a flag for the two on/off values.
        val channels = listOf<Triple<UUID, SessionEncoder, BleDataSerializer>>(
            Triple(CA_ACTIVE_ALARMS_CHAR_UUID, PocByteEncoder(), PocActiveAlarmsSerializer()),
            Triple(PS_ACTIVE_POWER_SOURCE_CHAR_UUID, PocByteEncoder(), PocActivePowerSourceSerializer()),
            Triple(PS_BATTERY_DETECTED_CHAR_UUID, PocByteEncoder(), PocBatteryDetectedSerializer()),
            Triple(PS_CURRENT_OPERATING_STATE_CHAR_UUID, PocByteEncoder(), PocCurrentOperatingStateSerializer()),
            Triple(PS_START_STOP_THERAPY_CHAR_UUID, PocBooleanEncoder(), PocStartStopTherapySerializer()),
            Triple(CS_ALARMS_MUTED_SETTING_CHAR_UUID, PocBooleanEncoder(), PocAlarmsMutedSettingSerializer()),
            Triple(CS_CURRENT_FLOW_SETTING_CHAR_UUID, PocNumberEncoder(1), PocCurrentFlowSettingSerializer()),
            Triple(BIS_BATTERY_LEVEL_CHAR_UUID, PocNumberEncoder(1), PocBatteryLevelSerializer()),
            Triple(BIS_REMAINING_RUN_TIME_CHAR_UUID, PocNumberEncoder(2), PocRemainingRunTimeSerializer()),
            Triple(BIS_AVERAGE_TIME_TO_FULL_CHAR_UUID, PocNumberEncoder(2), PocAverageTimeToFullSerializer()),
            Triple(BIS_BATTERY_SERIAL_NUMBER_CHAR_UUID, PocTextEncoder(), PocBatterySerialNumberSerializer()),
            Triple(GA_DEVICE_NAME_CHAR_UUID, PocTextEncoder(), PocDeviceNameSerializer()),
            Triple(RDI_POC_SERIAL_NUMBER_CHAR_UUID, PocTextEncoder(), PocSerialNumberSerializer())
        ).map { (uuid, encoder, serializer) -> BleChannel(uuids = setOf(uuid), bleEncoder = encoder, bleSerializer = serializer) }
        // Every characteristic of a service is an in characteristic, and only those also in
        // WRITABLE become out characteristics. So CS gets both of its characteristics as out, PS
        // gets only start/stop therapy, and the other four services get an empty out set.
        val services = SERVICES.map { (service, characteristics) ->
            BleConfiguration.BleServiceConfiguration(
                serviceUUID = service,
                dataLinkLayer = null,
                inCharacteristics = characteristics,
                outCharacteristics = characteristics.intersect(WRITABLE)
            )
        }.toSet()
        // No gateway address is given, and the manager starts from a new PocConnectionStatus.
        return BleBluetoothManager(
            channels = channels.toMutableList(),
            connectionConfig = ConnectionConfig(contextGetter, BleConfiguration(services), null),
            initialConnectionStatus = PocConnectionStatus(),
            scope = scope
        )
    }

    /**
     * Carries no data; PocRequestHandler answers it by setting the app state to NORMAL and
     * starting to relay notifications.
     */
    override fun postConnectionRequest(): AccessoryRequest = PocRequest(PocCommand.POST_CONNECTION, deviceId, null)

    /**
     * No command is sent before disconnecting.
     */
    override fun disconnectRequest(): AccessoryRequest? = null

    companion object {
        /**
         * Writes the number as eight upper-case hex digits into the first group of a fixed base.
         * For example, uuid(0x0201) begins 00000201, and the other four groups never change.
         */
        private fun uuid(number: Int): UUID = UUID.fromString("%08X-7C3E-4B1A-9F6D-2E8A5C0B4D10".format(number))

        /**
         * These two use the standard Bluetooth base UUID, not the base of the uuid helper.
         */
        val GA_SERVICE_UUID: UUID = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb")
        val GA_DEVICE_NAME_CHAR_UUID: UUID = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb")

        val RDI_SERVICE_UUID = uuid(0x0100)
        val RDI_POC_SERIAL_NUMBER_CHAR_UUID = uuid(0x0101)

        val CA_SERVICE_UUID = uuid(0x0200)
        val CA_ACTIVE_ALARMS_CHAR_UUID = uuid(0x0201)

        val PS_SERVICE_UUID = uuid(0x0300)
        val PS_ACTIVE_POWER_SOURCE_CHAR_UUID = uuid(0x0301)
        val PS_BATTERY_DETECTED_CHAR_UUID = uuid(0x0302)
        val PS_CURRENT_OPERATING_STATE_CHAR_UUID = uuid(0x0303)
        val PS_START_STOP_THERAPY_CHAR_UUID = uuid(0x0304)

        val CS_SERVICE_UUID = uuid(0x0400)
        val CS_ALARMS_MUTED_SETTING_CHAR_UUID = uuid(0x0401)
        val CS_CURRENT_FLOW_SETTING_CHAR_UUID = uuid(0x0402)

        val BIS_SERVICE_UUID = uuid(0x0500)
        val BIS_BATTERY_LEVEL_CHAR_UUID = uuid(0x0501)
        val BIS_REMAINING_RUN_TIME_CHAR_UUID = uuid(0x0502)
        val BIS_AVERAGE_TIME_TO_FULL_CHAR_UUID = uuid(0x0503)
        val BIS_BATTERY_SERIAL_NUMBER_CHAR_UUID = uuid(0x0504)

        /**
         * serviceOf returns the first service, in this order, whose set holds the characteristic.
         * It throws NoSuchElementException for a characteristic that is in no set.
         */
        private val SERVICES: Map<UUID, Set<UUID>> = mapOf(
            GA_SERVICE_UUID to setOf(GA_DEVICE_NAME_CHAR_UUID),
            RDI_SERVICE_UUID to setOf(RDI_POC_SERIAL_NUMBER_CHAR_UUID),
            CA_SERVICE_UUID to setOf(CA_ACTIVE_ALARMS_CHAR_UUID),
            PS_SERVICE_UUID to setOf(
                PS_ACTIVE_POWER_SOURCE_CHAR_UUID,
                PS_BATTERY_DETECTED_CHAR_UUID,
                PS_CURRENT_OPERATING_STATE_CHAR_UUID,
                PS_START_STOP_THERAPY_CHAR_UUID
            ),
            CS_SERVICE_UUID to setOf(CS_ALARMS_MUTED_SETTING_CHAR_UUID, CS_CURRENT_FLOW_SETTING_CHAR_UUID),
            BIS_SERVICE_UUID to setOf(
                BIS_BATTERY_LEVEL_CHAR_UUID,
                BIS_REMAINING_RUN_TIME_CHAR_UUID,
                BIS_AVERAGE_TIME_TO_FULL_CHAR_UUID,
                BIS_BATTERY_SERIAL_NUMBER_CHAR_UUID
            )
        )

        /**
         * Only these three get out characteristics and have write commands; a characteristic left
         * out of this set is still readable.
         */
        private val WRITABLE = setOf(
            CS_ALARMS_MUTED_SETTING_CHAR_UUID,
            CS_CURRENT_FLOW_SETTING_CHAR_UUID,
            PS_START_STOP_THERAPY_CHAR_UUID
        )

        /** The service a characteristic belongs to. */
        fun serviceOf(characteristic: UUID): UUID = SERVICES.entries.first { characteristic in it.value }.key
    }
}
