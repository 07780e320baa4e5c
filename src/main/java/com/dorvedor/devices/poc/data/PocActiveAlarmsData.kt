/*
 * Gives a read-only view of a bit set of active alarms, where each PocAlarm value names its bit
 * through bitPosition. The serializer builds the bit set, and each getter here only tests one bit.
 * getAlarms returns the enum values whose bits are set, in the order they are declared. A bit that
 * no enum entry names stays in the set, but no method here reports it.
 */
package com.dorvedor.devices.poc.data

import json.GsonHolder

import com.dorvedor.devices.poc.PocData

import java.util.ArrayList
import java.util.BitSet

class PocActiveAlarmsData(private val activeAlarmsBits: BitSet) : PocData {

    /**
     * BitSet.get returns false for an index past the stored bits, so such a position reads as
     * inactive and does not throw.
     */
    private fun hasBit(alarmBit: PocAlarm): Boolean {
        return activeAlarmsBits.get(alarmBit.bitPosition)
    }

    /**
     * Walks every enum value and keeps those whose bit is set, so a bit set with no bits set gives
     * an empty list. For example, bits 0 and 3 set give the alarms whose bitPosition is 0 or 3.
     */
    fun getAlarms(): List<PocAlarm> {
        return ArrayList<PocAlarm>().also {
            for (alarm in PocAlarm.values()) {
                if (hasBit(alarm)) {
                    it.add(alarm)
                }
            }
        }
    }

    fun getBatteryCommunicationError(): Boolean {
        return hasBit(PocAlarm.BATTERY_COMMUNICATION_ERROR)
    }

    fun getCompressorHighTemperatureError(): Boolean {
        return hasBit(PocAlarm.COMPRESSOR_HIGH_TEMPERATURE_ERROR)
    }

    fun getCompressorStallError(): Boolean {
        return hasBit(PocAlarm.COMPRESSOR_STALL_ERROR)
    }

    fun getGasPathwayCannulaObstructedError(): Boolean {
        return hasBit(PocAlarm.GAS_PATHWAY_CANNULA_OBSTRUCTED_ERROR)
    }

    fun getGasPathwayPatientValveObstructedError(): Boolean {
        return hasBit(PocAlarm.GAS_PATHWAY_PATIENT_VALVE_OBSTRUCTED_ERROR)
    }

    fun getInternalPowerSourceLow(): Boolean {
        return hasBit(PocAlarm.INTERNAL_POWER_SOURCE_LOW)
    }

    fun getInternalPowerSourceNearDepletion(): Boolean {
        return hasBit(PocAlarm.INTERNAL_POWER_SOURCE_NEAR_DEPLETION)
    }

    fun getInvalidPowerSourceInvalid(): Boolean {
        return hasBit(PocAlarm.INVALID_POWER_SOURCE_INVALID)
    }

    fun getLowOxygenPurity(): Boolean {
        return hasBit(PocAlarm.LOW_OXYGEN_PURITY)
    }

    fun getNoBreathDetected(): Boolean {
        return hasBit(PocAlarm.NO_BREATH_DETECTED)
    }

    fun getOxygenTankHighPressureError(): Boolean {
        return hasBit(PocAlarm.OXYGEN_TANK_HIGH_PRESSURE_ERROR)
    }

    fun getOxygenTankPressureRegulationError(): Boolean {
        return hasBit(PocAlarm.OXYGEN_TANK_PRESSURE_REGULATION_ERROR)
    }

    fun getPCBAHighTemperature(): Boolean {
        return hasBit(PocAlarm.PCBA_HIGH_TEMPERATURE)
    }

    fun getPCBAPersistentHighTemperatureError(): Boolean {
        return hasBit(PocAlarm.PCBA_PERSISTENT_HIGH_TEMPERATURE_ERROR)
    }

    fun getPressureSensorError(): Boolean {
        return hasBit(PocAlarm.PRESSURE_SENSOR_ERROR)
    }

    fun getSensorError(): Boolean {
        return hasBit(PocAlarm.SENSOR_ERROR)
    }

    fun getUnsupportedHighBreathRateDetected(): Boolean {
        return hasBit(PocAlarm.UNSUPPORTED_HIGH_BREATH_RATE_DETECTED)
    }

    /**
     * Gson serializes fields, not getter methods, so the output comes from activeAlarmsBits alone
     * and the get... results do not appear as named entries.
     */
    override fun toJson(): String {
        return GsonHolder.getGson().toJson(this)
    }
}
