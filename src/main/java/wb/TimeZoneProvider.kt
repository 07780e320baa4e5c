package wb

import org.joda.time.DateTimeZone

/** The time zone the patient's days are counted in: the device's. */
object TimeZoneProvider {
    fun timeZone(): DateTimeZone = DateTimeZone.getDefault()
}
