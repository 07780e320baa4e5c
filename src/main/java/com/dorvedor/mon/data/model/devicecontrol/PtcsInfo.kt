package com.dorvedor.mon.data.model.devicecontrol

import com.google.gson.annotations.SerializedName
import json.GsonHolder
import json.JsonData

import java.time.LocalDate

data class PtcsInfo(
    @SerializedName("isEnabled") val isEnabled: Boolean,
    @SerializedName("firstEnabledDate") val firstEnabledDate: LocalDate?,
    @SerializedName("recommendation") val recommendation: DeviceControlSettings,
    @SerializedName("revertSettings") val revertSettings: DeviceControlSettings?,
) : JsonData {

    /**
     * Serializes with the shared GsonHolder instance, so LocalDate and null handling follow its
     * configuration.
     */
    override fun toJson(): String = GsonHolder.gson.toJson(this)

    /**
     * A data class representing device control settings.
     *
     * @property autoSetComfort Auto-Set Comfort setting.
     * @property rampEnable Ramp Enabled setting.
     * @property rampTime Ramp Time setting.
     * @property eprEnable Expiratory Pressure Relief Enabled setting.
     * @property eprType Expiratory Pressure Relief Type setting.
     * @property eprPressure Expiratory Pressure Relief Pressure setting.
     */
    data class DeviceControlSettings(
        @SerializedName("autoSetComfort") val autoSetComfort: String?,
        @SerializedName("rampEnable") val rampEnable: String?,
        @SerializedName("rampTime") val rampTime: Int?,
        @SerializedName("eprEnable") val eprEnable: String?,
        @SerializedName("eprType") val eprType: String?,
        @SerializedName("eprPressure") val eprPressure: Int?
    ): JsonData {

        override fun toJson(): String = GsonHolder.gson.toJson(this)
    }
}
