/*
 * Builds the nested field selections of one getPatientWrapper request from the leaves upward.
 * itemFields sits inside libraryPageFields. That list, together with sleepLibraryFields,
 * deviceFields and maskFields, sits inside patientFields, which rootFields wraps as its one
 * top-level field. Each list is made by handing entries built through
 * com.apollographql.apollo.api.d to fieldsOf or singleFieldOf, with a child list passed as the
 * last argument where a field has sub-fields. Object properties initialize in source order, so
 * every list must be declared below the lists it nests; moving one above its children would
 * capture a null.
 */
package unnamed

// Compiled GraphQL selection sets for the getPatientWrapper query.
object SleepLibraryQueryFields {
    /**
     * Leaf selection with two entries, date and sleepLibraryId, both typed through
     * com.apollographql.apollo.api.e.b rather than NonNullType. It has no children of its own and
     * is used only as the sub-fields of items in libraryPageFields.
     */
    val itemFields: List<Selection> = fieldsOf(
        com.apollographql.apollo.api.d(
            "date",
            com.apollographql.apollo.api.e.b(DateScalars.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "sleepLibraryId",
            com.apollographql.apollo.api.e.b(StringScalars.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
    )

    /**
     * Selection for the paged result of coachingHistory. items is a non-null list whose element
     * type goes through e.b and whose sub-fields come from itemFields, while lastEvaluatedKey uses
     * KeyScalars.type with no NonNullType wrapper. That field name matches the VariableRef that
     * patientFields binds on coachingHistory, so the same key name appears both as a selected
     * field here and as the query variable.
     */
    val libraryPageFields: List<Selection> = fieldsOf(
        com.apollographql.apollo.api.d(
            "items",
            NonNullType(ListType(com.apollographql.apollo.api.e.b(ItemType.type))),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            itemFields,
        ),
        com.apollographql.apollo.api.d(
            "lastEvaluatedKey",
            KeyScalars.type,
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
    )

    /**
     * Nine fields selected on each sleepLibrary element; eight are wrapped in NonNullType, and
     * videoId alone uses the bare StringScalars.type. Its sleepLibraryId is wrapped in
     * NonNullType, unlike the same field name in itemFields, which goes through e.b, so the two
     * lists each keep their own entry for it.
     */
    val sleepLibraryFields: List<Selection> = fieldsOf(
        com.apollographql.apollo.api.d(
            "sleepLibraryId",
            NonNullType(StringScalars.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "description",
            NonNullType(StringScalars.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "thumbnail",
            NonNullType(StringScalars.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "title",
            NonNullType(StringScalars.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "videoOrHtmlUrl",
            NonNullType(StringScalars.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "type",
            NonNullType(StringScalars.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "section",
            NonNullType(StringScalars.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "analyticsScreenName",
            NonNullType(StringScalars.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "videoId",
            StringScalars.type,
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
    )

    /**
     * Six fields selected on each fgDevices element. serialNumber, localizedName and imageUrl are
     * wrapped in NonNullType, while deviceSeries, deviceFamily and lastSleepDataReportTime use
     * their types unwrapped. localizedName and imageUrl also appear in maskFields, with each list
     * carrying its own entry.
     */
    val deviceFields: List<Selection> = fieldsOf(
        com.apollographql.apollo.api.d(
            "serialNumber",
            NonNullType(StringScalars.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "deviceSeries",
            DeviceSeriesType.type,
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "deviceFamily",
            DeviceFamilyType.type,
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "localizedName",
            NonNullType(StringScalars.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "lastSleepDataReportTime",
            SleepDataTimeScalars.type,
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "imageUrl",
            NonNullType(StringScalars.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
    )

    /**
     * Seven fields selected on each masks element. The four string fields are wrapped in
     * NonNullType, while manufacturer, cushionType and cushionMaterial go through e.b instead.
     */
    val maskFields: List<Selection> = fieldsOf(
        com.apollographql.apollo.api.d(
            "manufacturer",
            com.apollographql.apollo.api.e.b(ManufacturerType.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "maskManufacturerName",
            NonNullType(StringScalars.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "maskCode",
            NonNullType(StringScalars.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "localizedName",
            NonNullType(StringScalars.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "imageUrl",
            NonNullType(StringScalars.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "cushionType",
            com.apollographql.apollo.api.e.b(CushionTypeType.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
        com.apollographql.apollo.api.d(
            "cushionMaterial",
            com.apollographql.apollo.api.e.b(CushionMaterialType.type),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            AbsentOptional.absent,
        ),
    )

    /**
     * Four children of getPatientWrapper. coachingHistory is the only entry in this object whose
     * fifth argument is not AbsentOptional.absent: it is built by ArgumentsHelper.of from
     * PatientWrapperType.paginationType and a VariableRef named lastEvaluatedKey, making it the
     * one place in these selections that reads a variable. The other three are non-null lists
     * whose sub-fields come from sleepLibraryFields, deviceFields and maskFields. This list must
     * stay below all four of its child lists in the object.
     */
    val patientFields: List<Selection> = fieldsOf(
        com.apollographql.apollo.api.d(
            "coachingHistory",
            CoachingHistoryType.type,
            null,
            AbsentOptional.absent,
            ArgumentsHelper.of(
                PatientWrapperType.paginationType,
                com.apollographql.apollo.api.m.b(VariableRef("lastEvaluatedKey")),
            ),
            libraryPageFields,
        ),
        com.apollographql.apollo.api.d(
            "sleepLibrary",
            NonNullType(ListType(com.apollographql.apollo.api.e.b(SleepLibraryType.type))),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            sleepLibraryFields,
        ),
        com.apollographql.apollo.api.d(
            "fgDevices",
            NonNullType(ListType(com.apollographql.apollo.api.e.b(DeviceTypeHolder.type))),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            deviceFields,
        ),
        com.apollographql.apollo.api.d(
            "masks",
            NonNullType(ListType(com.apollographql.apollo.api.e.b(MaskType.type))),
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            maskFields,
        ),
    )

    /**
     * Top of the tree, built with singleFieldOf around its one entry. getPatientWrapper takes no
     * arguments of its own, and its third argument is null like every entry above. Its type comes
     * from PatientWrapperType.patientWrapper rather than from a .type member.
     */
    val rootFields: List<Selection> = singleFieldOf(
        com.apollographql.apollo.api.d(
            "getPatientWrapper",
            PatientWrapperType.patientWrapper,
            null,
            AbsentOptional.absent,
            AbsentOptional.absent,
            patientFields,
        ),
    )
}
