/*
 * Gson model of one subscription notification, with nullable data id, flow generator state and
 * error fields, each read from its JSON name.
 */
package com.dorvedor.devices.rad.shared.rpc.notification

import com.dorvedor.devices.rad.shared.connection.FgState
import com.google.gson.annotations.SerializedName
import json.GsonHolder
import json.JsonData

/**
 * A change the app subscribed to: the flow generator's state, or an error the machine reports.
 */
class SubscriptionNotification(
    @SerializedName("SubscriptionId") val subscriptionId: Int,
    @SerializedName("DataId") val dataId: DataType?,
    @SerializedName("FlowGenState") val flowGenState: FgState?,
    @SerializedName("Error") val error: String?
) : JsonData {

    /**
     * Each constant is read from the JSON name on its annotation.
     */
    enum class DataType {
        @SerializedName("State") STATE,
        @SerializedName("TestDriveState") TEST_DRIVE_STATE,
        @SerializedName("RecoverableError") RECOVERABLE_ERROR,
        @SerializedName("SystemError") SYSTEM_ERROR;

        /**
         * Reads the annotation by reflection; a constant without one would give an empty string.
         */
        val serializedName: String
            get() = declaringJavaClass.getDeclaredField(name).getAnnotation(SerializedName::class.java)?.value ?: ""
    }

    override fun toJson(): String = GsonHolder.gson.toJson(this)

    companion object {
        // The error value that RMONSubscriptionNotification treats the same as a missing error.
        const val NO_ERROR = "NoError"
    }
}
