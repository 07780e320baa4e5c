/*
 * Declares the field selections of a patient sleep and health query as nested lists of d entries.
 * Each d pairs a field name with its type and, as its last argument, either sb5.a or the list of
 * sub-fields selected under it. The lists chain from wrapperFields (getPatientWrapper) through
 * patientFields down to sleep records, patient sharing settings and health trends. All of them are
 * built once in init, where each child list must exist before the list that uses it.
 */
package unnamed

import com.apollographql.apollo.api.d
import com.apollographql.apollo.api.e
import com.apollographql.apollo.api.m

object SleepFieldSets {
    /**
     * Six per-record fields. Here ahi and sleepScore are plain scalars, unlike the same names in
     * usageFields, which carry HealthTrend sub-fields.
     */
    val summaryFields: List<mp2>

    /**
     * A single entry, items, whose elements are SleepRecordItem with summaryFields as sub-fields.
     * Like wrapperFields, it is built with bl2.g, where the multi-entry lists use bl2.h.
     */
    val itemsFields: List<mp2>

    /**
     * Three scalar fields selected under patient: a Boolean flag, a String and a Date.
     */
    val healthSharingFields: List<mp2>

    /**
     * averageFields through averageFieldsFive and trendFieldsOne through trendFieldsTen hold the
     * same three Float fields (previousAverage, currentAverage and trend). They are 16 separate
     * lists, one for each HealthTrend field in usageFields.
     */
    val averageFields: List<mp2>

    val averageFieldsOne: List<mp2>

    val averageFieldsTwo: List<mp2>

    val averageFieldsThree: List<mp2>

    val averageFieldsFour: List<mp2>

    val averageFieldsFive: List<mp2>

    /**
     * Matched by position in usageFields: trendFieldsOne goes to weightKilograms and
     * trendFieldsTen to restorativeSleep.
     */
    val trendFieldsOne: List<mp2>

    val trendFieldsTwo: List<mp2>

    val trendFieldsThree: List<mp2>

    val trendFieldsFour: List<mp2>

    val trendFieldsFive: List<mp2>

    val trendFieldsSix: List<mp2>

    val trendFieldsSeven: List<mp2>

    val trendFieldsEight: List<mp2>

    val trendFieldsNine: List<mp2>

    val trendFieldsTen: List<mp2>

    /**
     * Sixteen HealthTrend fields under healthTrends. The first is wrapped with e.b, the next four
     * with lp2, and the last eleven are unwrapped.
     */
    val usageFields: List<mp2>

    /**
     * Holds sleepRecords, patient and healthTrends. Only sleepRecords passes arguments instead of
     * sb5.a in the fifth position.
     */
    val patientFields: List<mp2>

    /**
     * Top-level selection: a single getPatientWrapper field whose sub-fields are patientFields.
     */
    val wrapperFields: List<mp2>

    /**
     * Order matters. summaryFields comes before itemsFields, and the 16 trend lists and
     * healthSharingFields come before their parents, then patientFields, then wrapperFields. A
     * parent built earlier would read a val that is not yet assigned and hold null in its place.
     */
    init {
        summaryFields = bl2.h(
            d("startDate", e.b(DateScalars.type), null, sb5.a, sb5.a, sb5.a),
            d("totalUsage", e.b(IntScalars.type), null, sb5.a, sb5.a, sb5.a),
            d("leakPercentile", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("ahi", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d(
                "maskPairCount",
                lp2(IntScalars.type),
                null,
                sb5.a,
                sb5.a,
                sb5.a
            ),
            d(
                "sleepScore",
                lp2(IntScalars.type),
                null,
                sb5.a,
                sb5.a,
                sb5.a
            )
        )
        itemsFields = bl2.g(d("items", lp2(jp2(e.b(SleepRecordItem.type))), null, sb5.a, sb5.a, summaryFields))
        healthSharingFields = bl2.h(
            d("healthSharingEnabled", BooleanScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("healthSharingLastPromptedVersion", StringScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("firstTherapySessionDate", DateScalars.type, null, sb5.a, sb5.a, sb5.a)
        )
        averageFields = bl2.h(
            d("previousAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("currentAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("trend", FloatScalars.type, null, sb5.a, sb5.a, sb5.a)
        )
        averageFieldsOne = bl2.h(
            d("previousAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("currentAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("trend", FloatScalars.type, null, sb5.a, sb5.a, sb5.a)
        )
        averageFieldsTwo = bl2.h(
            d("previousAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("currentAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("trend", FloatScalars.type, null, sb5.a, sb5.a, sb5.a)
        )
        averageFieldsThree = bl2.h(
            d("previousAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("currentAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("trend", FloatScalars.type, null, sb5.a, sb5.a, sb5.a)
        )
        averageFieldsFour = bl2.h(
            d("previousAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("currentAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("trend", FloatScalars.type, null, sb5.a, sb5.a, sb5.a)
        )
        averageFieldsFive = bl2.h(
            d("previousAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("currentAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("trend", FloatScalars.type, null, sb5.a, sb5.a, sb5.a)
        )
        trendFieldsOne = bl2.h(
            d("previousAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("currentAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("trend", FloatScalars.type, null, sb5.a, sb5.a, sb5.a)
        )
        trendFieldsTwo = bl2.h(
            d("previousAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("currentAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("trend", FloatScalars.type, null, sb5.a, sb5.a, sb5.a)
        )
        trendFieldsThree = bl2.h(
            d("previousAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("currentAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("trend", FloatScalars.type, null, sb5.a, sb5.a, sb5.a)
        )
        trendFieldsFour = bl2.h(
            d("previousAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("currentAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("trend", FloatScalars.type, null, sb5.a, sb5.a, sb5.a)
        )
        trendFieldsFive = bl2.h(
            d("previousAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("currentAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("trend", FloatScalars.type, null, sb5.a, sb5.a, sb5.a)
        )
        trendFieldsSix = bl2.h(
            d("previousAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("currentAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("trend", FloatScalars.type, null, sb5.a, sb5.a, sb5.a)
        )
        trendFieldsSeven = bl2.h(
            d("previousAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("currentAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("trend", FloatScalars.type, null, sb5.a, sb5.a, sb5.a)
        )
        trendFieldsEight = bl2.h(
            d("previousAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("currentAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("trend", FloatScalars.type, null, sb5.a, sb5.a, sb5.a)
        )
        trendFieldsNine = bl2.h(
            d("previousAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("currentAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("trend", FloatScalars.type, null, sb5.a, sb5.a, sb5.a)
        )
        trendFieldsTen = bl2.h(
            d("previousAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("currentAverage", FloatScalars.type, null, sb5.a, sb5.a, sb5.a),
            d("trend", FloatScalars.type, null, sb5.a, sb5.a, sb5.a)
        )
        // Each entry gets its own sub-field list: averageFields for usage, averageFieldsOne to
        // Five for the next five, and trendFieldsOne to Ten for the rest.
        usageFields = bl2.h(
            d("usage", e.b(HealthTrend.type), null, sb5.a, sb5.a, averageFields),
            d(
                "maskSeal",
                lp2(HealthTrend.type),
                null,
                sb5.a,
                sb5.a,
                averageFieldsOne
            ),
            d(
                "ahi",
                lp2(HealthTrend.type),
                null,
                sb5.a,
                sb5.a,
                averageFieldsTwo
            ),
            d(
                "maskOnOffCount",
                lp2(HealthTrend.type),
                null,
                sb5.a,
                sb5.a,
                averageFieldsThree
            ),
            d(
                "sleepScore",
                lp2(HealthTrend.type),
                null,
                sb5.a,
                sb5.a,
                averageFieldsFour
            ),
            d("stepCount", HealthTrend.type, null, sb5.a, sb5.a, averageFieldsFive),
            d("weightKilograms", HealthTrend.type, null, sb5.a, sb5.a, trendFieldsOne),
            d("activeCaloriesBurned", HealthTrend.type, null, sb5.a, sb5.a, trendFieldsTwo),
            d("bloodOxygenPercent", HealthTrend.type, null, sb5.a, sb5.a, trendFieldsThree),
            d("bodyMassIndex", HealthTrend.type, null, sb5.a, sb5.a, trendFieldsFour),
            d(
                "heartRateVariabilityMilliseconds",
                HealthTrend.type,
                null,
                sb5.a,
                sb5.a,
                trendFieldsFive
            ),
            d("restingHeartRate", HealthTrend.type, null, sb5.a, sb5.a, trendFieldsSix),
            d("timeInBedMinutes", HealthTrend.type, null, sb5.a, sb5.a, trendFieldsSeven),
            d("totalTimeAsleepMinutes", HealthTrend.type, null, sb5.a, sb5.a, trendFieldsEight),
            d("exerciseMinutes", HealthTrend.type, null, sb5.a, sb5.a, trendFieldsNine),
            d("restorativeSleep", HealthTrend.type, null, sb5.a, sb5.a, trendFieldsTen)
        )
        // The fifth argument of sleepRecords is a two-entry list. It pairs
        // PatientWrapperType.sleepRecordsEndMonth with m.b(np2("endMonth")) and
        // sleepRecordsStartMonth with m.b(np2("startMonth")), where every other field passes
        // sb5.a.
        patientFields = bl2.h(
            d(
                "sleepRecords",
                SleepRecordPage.type,
                null,
                sb5.a,
                bl2.h(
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
            ),
            d("patient", e.b(Patient.type), null, sb5.a, sb5.a, healthSharingFields),
            d("healthTrends", e.b(HealthTrends.type), null, sb5.a, sb5.a, usageFields)
        )
        // Built last, since it reads patientFields.
        wrapperFields = bl2.g(d("getPatientWrapper", PatientWrapperType.type, null, sb5.a, sb5.a, patientFields))
    }
}
