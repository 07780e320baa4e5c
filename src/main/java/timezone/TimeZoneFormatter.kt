package timezone

import java.util.Locale
import java.util.TimeZone

object TimeZoneFormatter {
    /** The zone's name with its current offset from GMT, e.g. "(GMT+01:00) Europe/Berlin". */
    fun format(timeZone: TimeZone): String {
        val minutes = timeZone.getOffset(System.currentTimeMillis()) / 60_000
        val sign = if (minutes < 0) "-" else "+"
        return String.format(Locale.US, "(GMT%s%02d:%02d) %s", sign, Math.abs(minutes) / 60, Math.abs(minutes) % 60, timeZone.id)
    }
}
