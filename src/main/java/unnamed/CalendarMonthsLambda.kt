/*
 * Builds a lambda that asks the uf9 scope for one entry per month from years.a to years.b, each
 * drawn by a z04 holding the captured calendar, dates, formatter and colors.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class CalendarMonthsLambda(val years: wb8, val calendar: wy1, val firstMonth: az1, val onDateSelected: (Long) -> Unit, val today: fy1, val selectedDateMillis: Long?, val formatter: wz3, val selectableDates: rcf, val colors: kz3) :
    Lambda<Unit>(1), Function1<uf9, Unit> {
    override fun invoke(scope: uf9): Unit {
        // One item for every month of each year in the range
        val monthCount = (years.b - years.a + 1) * 12
        // With a = 2020 and b = 2022 the count is 3 * 12 = 36 entries.
        uf9.c(scope, monthCount, null, fs2(1137566309, true, z04(calendar, firstMonth, onDateSelected, today, selectedDateMillis, formatter, selectableDates, colors)), 6)
    }

}
