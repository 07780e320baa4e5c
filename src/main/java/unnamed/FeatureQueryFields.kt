/*
 * Static field-selection tree for a feature-metadata query, built from Apollo API types.
 * metadataFields selects getFeatureMetadata, which selects the eight object fields in rootFields.
 * Each of those selects its own flags from one of the leaf lists declared above it. Every entry
 * passes the field name and its type, then null and two empty lists, then a last list that holds
 * the nested selection, which is empty for scalar leaves.
 */
package unnamed

/**
 * Object properties initialize top to bottom, so each list must be declared below the lists it
 * nests. A list moved above one it refers to would capture null.
 */
internal object FeatureQueryFields {
    /**
     * Single leaf for sleepRecord. Unlike the other boolean leaves, its type goes through e.b
     * instead of NonNullType.
     */
    val scoreFields: List<FieldSelection> = listOf(
        com.apollographql.apollo.api.d(
            "scoreEnabled",
            com.apollographql.apollo.api.e.b(BooleanScalars.type),
            null,
            emptyList(),
            emptyList(),
            emptyList()
        )
    )

    /**
     * watchFields, appWidgetFields and myAirDirectFields hold the same single non-null enabled
     * flag. They are separate lists, each nested under its own root field.
     */
    val watchFields: List<FieldSelection> = listOf(
        com.apollographql.apollo.api.d(
            "enabled",
            NonNullType(BooleanScalars.type),
            null,
            emptyList(),
            emptyList(),
            emptyList()
        )
    )

    val appWidgetFields: List<FieldSelection> = listOf(
        com.apollographql.apollo.api.d(
            "enabled",
            NonNullType(BooleanScalars.type),
            null,
            emptyList(),
            emptyList(),
            emptyList()
        )
    )

    val myAirDirectFields: List<FieldSelection> = listOf(
        com.apollographql.apollo.api.d(
            "enabled",
            NonNullType(BooleanScalars.type),
            null,
            emptyList(),
            emptyList(),
            emptyList()
        )
    )

    /**
     * Three non-null visibility flags for the consent settings object, selected in this order.
     */
    val consentFields: List<FieldSelection> = listOf(
        com.apollographql.apollo.api.d(
            "isRevokeConsentVisible",
            NonNullType(BooleanScalars.type),
            null,
            emptyList(),
            emptyList(),
            emptyList()
        ),
        com.apollographql.apollo.api.d(
            "isUpdateConsentVisible",
            NonNullType(BooleanScalars.type),
            null,
            emptyList(),
            emptyList(),
            emptyList()
        ),
        com.apollographql.apollo.api.d(
            "isFaqContentVisible",
            NonNullType(BooleanScalars.type),
            null,
            emptyList(),
            emptyList(),
            emptyList()
        )
    )

    /**
     * A non-null enabled flag plus an integer version whose type, like scoreEnabled's, goes
     * through e.b.
     */
    val deviceControlFields: List<FieldSelection> = listOf(
        com.apollographql.apollo.api.d(
            "enabled",
            NonNullType(BooleanScalars.type),
            null,
            emptyList(),
            emptyList(),
            emptyList()
        ),
        com.apollographql.apollo.api.d(
            "version",
            com.apollographql.apollo.api.e.b(IntScalars.type),
            null,
            emptyList(),
            emptyList(),
            emptyList()
        )
    )

    /**
     * Both sleep test flags are non-null booleans.
     */
    val sleepTestFields: List<FieldSelection> = listOf(
        com.apollographql.apollo.api.d(
            "enabled",
            NonNullType(BooleanScalars.type),
            null,
            emptyList(),
            emptyList(),
            emptyList()
        ),
        com.apollographql.apollo.api.d(
            "testDriveEnabled",
            NonNullType(BooleanScalars.type),
            null,
            emptyList(),
            emptyList(),
            emptyList()
        )
    )

    /**
     * Selected under dataExperience; both flags are non-null booleans.
     */
    val dataExperienceFields: List<FieldSelection> = listOf(
        com.apollographql.apollo.api.d(
            "timelineEnabled",
            NonNullType(BooleanScalars.type),
            null,
            emptyList(),
            emptyList(),
            emptyList()
        ),
        com.apollographql.apollo.api.d(
            "trendsGraphsEnabled",
            NonNullType(BooleanScalars.type),
            null,
            emptyList(),
            emptyList(),
            emptyList()
        )
    )

    /**
     * Eight object fields, each typed by passing its object type through e.b and taking the
     * matching leaf list as its nested selection. Adding a feature means adding a leaf list above
     * and an entry here.
     */
    val rootFields: List<FieldSelection> = listOf(
        com.apollographql.apollo.api.d(
            "sleepRecord",
            com.apollographql.apollo.api.e.b(SleepRecordType.type),
            null,
            emptyList(),
            emptyList(),
            scoreFields
        ),
        com.apollographql.apollo.api.d(
            "watch",
            com.apollographql.apollo.api.e.b(WatchType.type),
            null,
            emptyList(),
            emptyList(),
            watchFields
        ),
        com.apollographql.apollo.api.d(
            "appWidget",
            com.apollographql.apollo.api.e.b(AppWidgetType.type),
            null,
            emptyList(),
            emptyList(),
            appWidgetFields
        ),
        com.apollographql.apollo.api.d(
            "myAirDirect",
            com.apollographql.apollo.api.e.b(MyAirDirectType.type),
            null,
            emptyList(),
            emptyList(),
            myAirDirectFields
        ),
        com.apollographql.apollo.api.d(
            "consent",
            com.apollographql.apollo.api.e.b(ConsentSettingsType.type),
            null,
            emptyList(),
            emptyList(),
            consentFields
        ),
        com.apollographql.apollo.api.d(
            "deviceControl",
            com.apollographql.apollo.api.e.b(DeviceControlType.type),
            null,
            emptyList(),
            emptyList(),
            deviceControlFields
        ),
        com.apollographql.apollo.api.d(
            "sleepTest",
            com.apollographql.apollo.api.e.b(SleepTestType.type),
            null,
            emptyList(),
            emptyList(),
            sleepTestFields
        ),
        com.apollographql.apollo.api.d(
            "dataExperience",
            com.apollographql.apollo.api.e.b(DataExperienceType.type),
            null,
            emptyList(),
            emptyList(),
            dataExperienceFields
        )
    )

    /**
     * Top of the tree: its one entry, getFeatureMetadata, takes rootFields as its nested
     * selection.
     */
    val metadataFields: List<FieldSelection> = listOf(
        com.apollographql.apollo.api.d(
            "getFeatureMetadata",
            com.apollographql.apollo.api.e.b(FeatureMetadataType.type),
            null,
            emptyList(),
            emptyList(),
            rootFields
        )
    )
}
