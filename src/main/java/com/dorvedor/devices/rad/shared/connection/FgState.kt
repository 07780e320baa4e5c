package com.dorvedor.devices.rad.shared.connection

import com.google.gson.annotations.SerializedName
import json.GsonHolder
import json.JsonData

/**
 * The flow generator's state, as the machine names it. A machine in a known state other than a
 * system error is ready to be used.
 */
enum class FgState : JsonData {
    @SerializedName("Unknown") UNKNOWN,
    @SerializedName("Standby") STANDBY,
    @SerializedName("Therapy") THERAPY,
    @SerializedName("MaskFit") MASK_FIT,
    @SerializedName("TestDrive") TEST_DRIVE,
    @SerializedName("SystemError") SYSTEM_ERROR;

    val serializedName: String
        get() = declaringJavaClass.getDeclaredField(name).getAnnotation(SerializedName::class.java)?.value ?: ""

    val isReady: Boolean
        get() = this != UNKNOWN && this != SYSTEM_ERROR

    override fun toJson(): String = GsonHolder.gson.toJson(this)
}
