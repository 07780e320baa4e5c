/*
 * Builds a fixed tree of mp2 lists with Apollo API calls: getPatientWrapper at the root, then
 * sleepRecords, then items, then the per-record entries, five of which lead on to min/max/median
 * groups. Each entry is a d call, and its sixth argument is either AbsentOptional or the child
 * list beneath it, so the tree is joined only through these property references. Nothing here
 * changes after the object is initialized.
 */
package unnamed

import com.apollographql.apollo.api.d
import com.apollographql.apollo.api.e
import com.apollographql.apollo.api.m

/**
 * Properties initialize top to bottom when the object is first accessed. Each child list must
 * therefore be declared above the list that passes it as d's sixth argument, because a reference
 * to a later property would read null.
 */
object SleepReportFields {
    /**
     * Only the leak entry uses this as its child list. Its three entries wrap FloatScalars.type in
     * e.b.
     */
    val statsPercentileFields: List<mp2> = listOf(
        d("min", e.b(FloatScalars.type), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("max", e.b(FloatScalars.type), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("median", e.b(FloatScalars.type), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE)
    )


    /**
     * This list and the three that follow have the same content as statsPercentileFields, but each
     * is a separate list instance with a single parent entry.
     */
    val inspiratoryPressureStats: List<mp2> = listOf(
        d("min", e.b((FloatScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("max", e.b((FloatScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("median", e.b((FloatScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE)
    )

    val respiratoryRateStats: List<mp2> = listOf(
        d("min", e.b((FloatScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("max", e.b((FloatScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("median", e.b((FloatScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE)
    )

    val tidalVolumeStats: List<mp2> = listOf(
        d("min", e.b((FloatScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("max", e.b((FloatScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("median", e.b((FloatScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE)
    )

    val minuteVentilationStats: List<mp2> = listOf(
        d("min", e.b((FloatScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("max", e.b((FloatScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("median", e.b((FloatScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE)
    )

    /**
     * There are eighteen entries per record. startDate, totalUsage, the five score fields and
     * maskPairCount wrap their scalar type in e.b. sleepRecordPatientId, ahi, apneaIndex,
     * hypopneaIndex and leakPercentile pass their type bare. The five StatsType entries carry a
     * child list where the others pass AbsentOptional.
     */
    val sleepRecordFields: List<mp2> = listOf(
        d("startDate", e.b(DateScalars.type), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("sleepRecordPatientId", StringScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("totalUsage", e.b(IntScalars.type), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("sleepScore", e.b((IntScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("usageScore", e.b((IntScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("ahiScore", e.b((IntScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("maskScore", e.b((IntScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("leakScore", e.b((IntScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("ahi", FloatScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("apneaIndex", FloatScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("hypopneaIndex", FloatScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("maskPairCount", e.b((IntScalars.type)), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("leak", StatsType.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, statsPercentileFields),
        d("inspiratoryPressure", StatsType.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, inspiratoryPressureStats),
        d("respiratoryRate", StatsType.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, respiratoryRateStats),
        d("tidalVolume", StatsType.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, tidalVolumeStats),
        d("minuteVentilation", StatsType.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, minuteVentilationStats),
        d("leakPercentile", FloatScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE)
    )

    /**
     * The single items entry wraps SleepRecordType.type in e.b, then in ListType, then in e.b
     * again, and has sleepRecordFields beneath it.
     */
    val itemsFields: List<mp2> = listOf(
        d("items", e.b(ListType(e.b(SleepRecordType.type))), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, sleepRecordFields)
    )

    /**
     * This is the only entry whose fifth argument is a list rather than AbsentOptional. Two ep2
     * pairs tie PatientWrapperType.sleepRecordsEndMonth and sleepRecordsStartMonth to np2 names
     * wrapped by m.b, with end listed before start.
     */
    val sleepRecordsFields: List<mp2> = listOf(
        d(
            "sleepRecords",
            SleepRecordConnectionType.type,
            null,
            AbsentOptional.INSTANCE,
            listOf(
                ep2(
                    PatientWrapperType.sleepRecordsEndMonth,
                    m.b(np2("endMonth"))
                ),
                ep2(
                    PatientWrapperType.sleepRecordsStartMonth,
                    m.b(np2("startMonth"))
                )
            ),
            itemsFields
        )
    )

    /**
     * This is the root, and it is declared last, so every list it reaches is already built when it
     * is.
     */
    val patientWrapperFields: List<mp2> = listOf(
        d("getPatientWrapper", PatientWrapperType.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, sleepRecordsFields)
    )
}
