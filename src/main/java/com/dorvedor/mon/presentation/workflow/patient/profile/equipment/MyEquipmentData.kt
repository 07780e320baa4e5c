/*
 * Holds a patient's equipment as lists of devices, masks and notifications, and treats the last
 * device and last mask in each list as the current ones. The container and both nested classes
 * serialize themselves to JSON through the shared GsonHolder instance. Each device turns its
 * stored last sleep-report date into display text, using a localized "no recent sleep" string when
 * there is no usable date.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment

import com.dorvedor.mon.R
import com.dorvedor.mon.data.model.dashboard.Notification
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.remote.patient.model.FgSubtype
import device.DeviceFamily
import device.DeviceSeries
import json.GsonHolder
import json.JsonData
import java.text.DateFormat
import java.util.Date
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class MyEquipmentData(
    val fgDevices: List<FgDevice> = emptyList(),
    val masks: List<Mask> = emptyList(),
    val notifications: List<Notification> = emptyList()
) : JsonData {
    /**
     * This is the final element of fgDevices in list order, and it is null when the list is empty;
     * lastMask below follows the same rule for masks.
     */
    val lastDevice: FgDevice?
        get() = fgDevices.lastOrNull()
    val lastMask: Mask?
        get() = masks.lastOrNull()

    data class FgDevice(
        val serial: String,
        val deviceSeries: DeviceSeries?,
        val deviceFamily: DeviceFamily?,
        val localizedName: String = "",
        private val imageUrl: String = "",
        private val lastSleepDataReportDate: Date? = null,
        val fgSubtype: FgSubtype? = null
    ) : JsonData {
        fun getDeviceImageUrl() = imageUrl
        // A null date, or a date at epoch millisecond 0, gives the no_recent_sleep string; any
        // other date is formatted for display.
        fun getRelativeLastSleepReportTime(): String {
            return lastSleepDataReportDate?.let {
                val timeZone = DateTimeZone.getDefault()
                // Moving to UTC keeps the same instant, so the epoch check compares instants: a
                // Date built from 0L matches whatever the device time zone is.
                val dateTime: DateTime =
                    DateTime(it, timeZone).withZone(DateTimeZone.UTC)
                // The reference instant is shown the same way as a missing report date
                if (dateTime.isEqual(DateTime(0L, DateTimeZone.UTC))) {
                    RMONApplication.getString(R.string.no_recent_sleep)
                } else {
                    // This uses the default locale with a medium date style and a short time
                    // style, so the text differs between locales.
                    val formatter: DateFormat = DateFormat.getDateTimeInstance(
                        DateFormat.MEDIUM,
                        DateFormat.SHORT
                    )
                    formatter.format(it.time)
                }
            } ?: RMONApplication.getString(R.string.no_recent_sleep)
        }

        override fun toJson(): String {
            // The device is serialized through the app-wide Gson instance rather than a per-class
            // adapter.
            return GsonHolder.gson.toJson(this)
        }
    }

    data class Mask(
        val manufacturerName: String,
        val code: String,
        val localizedName: String,
        val imageUrl: String
    ) : JsonData {
        fun getMaskImageUrl() = imageUrl

        override fun toJson(): String {
            return GsonHolder.gson.toJson(this)
        }
    }

    override fun toJson(): String {
        return GsonHolder.gson.toJson(this)
    }
}
