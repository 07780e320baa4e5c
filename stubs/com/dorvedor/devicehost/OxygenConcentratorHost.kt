// Stand-in for a portable oxygen concentrator: it holds its state (alarms, power source, battery,
// operating state, flow setting, names) and answers reads of its characteristics in their wire
// forms: one-byte states, a four-byte big-endian alarm bitmask, little-endian unsigned numbers,
// one-byte flags and UTF-8 text. A write of the alarms-muted setting, the flow setting or
// start/stop therapy changes the state, is answered with the new value and notified as changed.
package com.dorvedor.devicehost

import com.dorvedor.devices.poc.PocDevice
import com.dorvedor.devices.poc.data.PocActivePowerSource
import com.dorvedor.devices.poc.data.PocAlarm
import com.dorvedor.devices.poc.data.PocBatteryDetected
import com.dorvedor.devices.poc.data.PocCurrentOperatingState
import java.nio.ByteBuffer
import java.util.UUID

class OxygenConcentratorHost(
    private val serialNumber: String = "POC-10001",
    private val deviceName: String = "Oxygen concentrator",
    private val batterySerialNumber: String = "BAT-20001",
    var batteryLevel: Int = 85,
    var flowSetting: Int = 2
) : HostedDevice() {
    var activeAlarms: Set<PocAlarm> = emptySet()
    var activePowerSource = PocActivePowerSource.BATTERY
    var batteryDetected = PocBatteryDetected.DETECTED
    var operatingState = PocCurrentOperatingState.STANDBY
    var alarmsMuted = false
    var remainingRunTime = 240
    var averageTimeToFull = 0

    override fun read(characteristic: UUID): ByteArray = when (characteristic) {
        PocDevice.CA_ACTIVE_ALARMS_CHAR_UUID ->
            ByteBuffer.allocate(4).putInt(activeAlarms.fold(0) { mask, alarm -> mask or (1 shl alarm.bitPosition) }).array()
        PocDevice.PS_ACTIVE_POWER_SOURCE_CHAR_UUID -> byteArrayOf(activePowerSource.value)
        PocDevice.PS_BATTERY_DETECTED_CHAR_UUID -> byteArrayOf(batteryDetected.value)
        PocDevice.PS_CURRENT_OPERATING_STATE_CHAR_UUID -> byteArrayOf(operatingState.value)
        PocDevice.PS_START_STOP_THERAPY_CHAR_UUID -> flag(operatingState == PocCurrentOperatingState.THERAPY)
        PocDevice.CS_ALARMS_MUTED_SETTING_CHAR_UUID -> flag(alarmsMuted)
        PocDevice.CS_CURRENT_FLOW_SETTING_CHAR_UUID -> number(flowSetting, 1)
        PocDevice.BIS_BATTERY_LEVEL_CHAR_UUID -> number(batteryLevel, 1)
        PocDevice.BIS_REMAINING_RUN_TIME_CHAR_UUID -> number(remainingRunTime, 2)
        PocDevice.BIS_AVERAGE_TIME_TO_FULL_CHAR_UUID -> number(averageTimeToFull, 2)
        PocDevice.BIS_BATTERY_SERIAL_NUMBER_CHAR_UUID -> batterySerialNumber.toByteArray()
        PocDevice.GA_DEVICE_NAME_CHAR_UUID -> deviceName.toByteArray()
        PocDevice.RDI_POC_SERIAL_NUMBER_CHAR_UUID -> serialNumber.toByteArray()
        else -> ByteArray(0)
    }

    override fun write(characteristic: UUID, value: ByteArray): ByteArray? {
        val byte = value.firstOrNull()?.toInt() ?: return null
        when (characteristic) {
            PocDevice.CS_ALARMS_MUTED_SETTING_CHAR_UUID -> alarmsMuted = byte == 1
            PocDevice.CS_CURRENT_FLOW_SETTING_CHAR_UUID -> if (byte in FLOW_SETTINGS) flowSetting = byte
            PocDevice.PS_START_STOP_THERAPY_CHAR_UUID -> {
                operatingState = if (byte == 1) PocCurrentOperatingState.THERAPY else PocCurrentOperatingState.STANDBY
                notify(PocDevice.PS_CURRENT_OPERATING_STATE_CHAR_UUID, read(PocDevice.PS_CURRENT_OPERATING_STATE_CHAR_UUID))
            }
            else -> return null
        }
        notify(characteristic, read(characteristic))
        return read(characteristic)
    }

    private fun flag(on: Boolean) = byteArrayOf(if (on) 1 else 0)

    private fun number(value: Int, byteCount: Int) = ByteArray(byteCount) { (value shr (8 * it)).toByte() }

    companion object {
        private val FLOW_SETTINGS = 1..6
    }
}
