/*
 * Holds one pulse oximeter reading: oxygen saturation and pulse rate in normal, fast and slow
 * variants, a pulse amplitude index, and two optional status bit sets. The nested enums give the
 * bit index of each status flag in those sets. toJson serializes the whole reading with the shared
 * Gson instance.
 */
package com.dorvedor.devices.oximeter

import json.GsonHolder
import json.JsonData
import java.util.BitSet

class PulseOximeterData(
    val spO2Normal: Float,
    val prNormal: Float,
    val spO2Fast: Float,
    val prFast: Float,
    val spO2Slow: Float,
    val prSlow: Float,
    val measurementStatus: BitSet?,
    val deviceAndSensorStatus: BitSet?,
    val pulseAmplitudeIndex: Float
) : JsonData {

    /**
     * Names bits 0 through 15 of deviceAndSensorStatus; test a flag with
     * deviceAndSensorStatus?.get(position).
     */
    enum class DeviceAndSensorStatus(val position: Int) {
        EXTENDED_DISPLAY_UPDATE_ONGOING(0),
        EQUIPMENT_MALFUNCTION_DETECTED(1),
        SIGNAL_PROCESSING_IRREGULARITY_DETECTED(2),
        INADEQUITE_SIGNAL_DETECTED(3),
        POOR_SIGNAL_DETECTED(4),
        LOW_PERFUSION_DETECTED(5),
        ERRATIC_SIGNAL_DETECTED(6),
        NON_PULSATILE_SIGNAL_DETECTED(7),
        QUESTIONABLE_PULSE_DETECTED(8),
        SIGNAL_ANALYSIS_ONGOING(9),
        SENSOR_INTERFERENCE_DETECTED(10),
        SENSOR_UNCONNECTED_TO_USER(11),
        UNKNOWN_SENSOR_CONNECTED(12),
        SENSOR_DISPLACED(13),
        SENSOR_MALFUNCTIONING(14),
        SENSOR_DISCONNECTED(15);
    }

    /**
     * Positions start at 5, so bits 0 to 4 of measurementStatus have no named flag here.
     */
    enum class MeasurementStatus(val position: Int) {
        MEASUREMENT_ONGOING(5),
        EARLY_ESTIMATED_DATA(6),
        VALIDATED_DATA(7),
        FULLYQ_UALIFIED_DATA(8),
        DATA_FROM_MEASUREMENT_STORAGE(9),
        DATA_FOR_DEMONSTRATION(10),
        DATA_FOR_TESTING(11),
        CALIBRATION_ONGOING(12),
        MEASUREMENT_UNAVAILABLE(13),
        QUESTION_ABLE_MEASUREMENT_DETECTED(14),
        INVALID_MEASUREMENT_DETECTED(15);
    }

    override fun toJson(): String {
        return GsonHolder.gson().toJson(this)
    }

}
