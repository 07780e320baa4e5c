/*
 * Apollo compiled selection sets built bottom-up: summaryFields sit inside items, items inside
 * sleepRecords, itemFields inside achievements, and goalPeriodFields inside goalTrackingDates. All
 * of these sit under getPatientWrapper in patientFields. Object properties initialize in
 * declaration order, so each list must be declared after the lists it nests; moving one earlier
 * would make it read null.
 */
package unnamed

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledListType
import com.apollographql.apollo.api.CompiledNotNullType
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.notNull

object GraphQlFieldLists {

    @JvmField
    val summaryFields: List<CompiledSelection> = listOf(
        CompiledField.Builder("startDate", DateScalars.type.notNull()).build(),
        CompiledField.Builder("totalUsage", IntScalars.type.notNull()).build()
    )

    /**
     * A non-null list of non-null sleep record items, each selecting startDate and totalUsage.
     */
    @JvmField
    val itemsFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            "items",
            CompiledNotNullType(CompiledListType(SleepRecordItemType.type.notNull()))
        )
            .selections(summaryFields)
            .build()
    )

    /**
     * Wrapping a type in CompiledNotNullType works like notNull(), so id and name are required;
     * earnedDate stays nullable.
     */
    @JvmField
    val itemFields: List<CompiledSelection> = listOf(
        CompiledField.Builder("id", StringScalars.type.notNull()).build(),
        CompiledField.Builder("name", CompiledNotNullType(StringScalars.type)).build(),
        CompiledField.Builder("earnedDate", DateScalars.type).build()
    )

    @JvmField
    val goalPeriodFields: List<CompiledSelection> = listOf(
        CompiledField.Builder("goalPeriodStartDate", CompiledNotNullType(DateScalars.type)).build(),
        CompiledField.Builder("goalPeriodEndDate", CompiledNotNullType(DateScalars.type)).build()
    )

    /**
     * The sleepRecords arguments read the operation variables endDate and startDate, so any
     * operation using this selection must declare both.
     */
    @JvmField
    val sleepFields: List<CompiledSelection> = listOf(
        CompiledField.Builder("sleepRecords", SleepRecordsType.type)
            .arguments(
                listOf(
                    CompiledArgument.Builder(PatientWrapperType.sleepRecordsEndDate)
                        .value(CompiledVariable("endDate"))
                        .build(),
                    CompiledArgument.Builder(PatientWrapperType.sleepRecordsStartDate)
                        .value(CompiledVariable("startDate"))
                        .build()
                )
            )
            .selections(itemsFields)
            .build(),
        CompiledField.Builder(
            "achievements",
            CompiledNotNullType(CompiledListType(AchievementType.type.notNull()))
        )
            .selections(itemFields)
            .build(),
        CompiledField.Builder("goalTrackingDates", GoalTrackingDatesType.type)
            .selections(goalPeriodFields)
            .build()
    )

    /**
     * Root selection for the patient query.
     */
    @JvmField
    val patientFields: List<CompiledSelection> = listOf(
        CompiledField.Builder("getPatientWrapper", PatientWrapperType.type)
            .selections(sleepFields)
            .build()
    )
}
