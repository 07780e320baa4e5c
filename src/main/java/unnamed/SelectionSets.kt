/*
 * Builds, as a single object, a tree of Selection lists that describes which fields a GraphQL
 * query selects and what type each field carries. The tree ends in rootQueryFields, which has two
 * top-level fields. Every entry names a field and gives its type. Its last argument is either
 * AbsentOptional or a child list, so child lists are plugged into their parents by reference. The
 * object's properties are set top to bottom on first access, so each child list is declared above
 * the list that uses it. The only polymorphic part is scheduleConfig, which selects __typename and
 * three type-specific fragments.
 */
package unnamed

import com.apollographql.apollo.api.d
import com.apollographql.apollo.api.e

// Compiled GraphQL selection sets for the patient wrapper and feature metadata fields.
object SelectionSets {
    /**
     * Leaf list of five fields with no children; its only user is hmeInfo in resupplyDueFields.
     * Only name goes through e.b; the other four pass their scalar types bare, so changing one
     * field's wrapping leaves the rest as they are.
     */
    val contactInfoFields: List<Selection> = listOf(
        d(
            "name",
            e.b(StringScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "phoneNumber",
            PhoneScalars.instance,
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "email",
            EmailScalars.instance,
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "websiteUrl",
            UrlScalars.instance,
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "imageUrl",
            UrlScalars.instance,
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
    )

    /**
     * hmeInfo nests contactInfoFields, and that reference is read while this property is
     * initialized. contactInfoFields must therefore stay declared above this line, or this list
     * would capture null instead of the five contact fields. This list is the child of
     * resupplyInfo in patientFields.
     */
    val resupplyDueFields: List<Selection> = listOf(
        d(
            "dueDate",
            DateScalars.instance,
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "totalDays",
            e.b(IntScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "hmeInfo",
            HmeInfoType.instance,
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            contactInfoFields,
        ),
    )

    /**
     * Three NonNullType fields nested under replacementInfo in componentFields. dueDate and
     * totalDays also appear in resupplyDueFields, but there dueDate is bare and totalDays goes
     * through e.b, so the two lists must be edited separately.
     */
    val dueDateSummaryFields: List<Selection> = listOf(
        d(
            "dueDate",
            NonNullType(DateScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "totalDays",
            NonNullType(IntScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "remainingDays",
            NonNullType(IntScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
    )

    /**
     * replacementInfo is selected both here and in maskComponentFields, which has the same four
     * field names. The two lists differ in three places: the type holder for componentType, the
     * third-argument string (fgComponentReplacementInfo here, maskComponentReplacementInfo there),
     * and the nested summary list.
     */
    val componentFields: List<Selection> = listOf(
        d(
            "componentType",
            e.b(ComponentTypeHolder.type),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "imageUrl",
            NonNullType(StringScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "localizedName",
            NonNullType(StringScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "replacementInfo",
            ReplacementInfoType.instance,
            "fgComponentReplacementInfo",
            AbsentOptional.instance,
            AbsentOptional.instance,
            dueDateSummaryFields,
        ),
    )

    /**
     * Eight fields for each entry of fgDevices. Only components has children: it passes
     * fgComponents and nests componentFields. The path rootQueryFields, patientFields,
     * deviceFields, componentFields, dueDateSummaryFields is therefore five lists deep, tied with
     * the mask path through maskFields as the deepest in this object.
     */
    val deviceFields: List<Selection> = listOf(
        d(
            "serialNumber",
            NonNullType(StringScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "deviceSeries",
            DeviceSeriesType.type,
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "deviceFamily",
            DeviceFamilyType.type,
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "localizedName",
            NonNullType(StringScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "lastSleepDataReportTime",
            SleepDataTimeScalars.instance,
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "imageUrl",
            NonNullType(StringScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "deviceSubtype",
            e.b(DeviceSubtypeType.type),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "components",
            NonNullType(ListType(e.b(BooleanScalarsAlt.instance))),
            "fgComponents",
            AbsentOptional.instance,
            AbsentOptional.instance,
            componentFields,
        ),
    )

    /**
     * Holds the same three NonNullType entries as dueDateSummaryFields, but as a separate list
     * used only by replacementInfo in maskComponentFields. An edit to one summary list never
     * reaches the other.
     */
    val maskDueDateSummaryFields: List<Selection> = listOf(
        d(
            "dueDate",
            NonNullType(DateScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "totalDays",
            NonNullType(IntScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "remainingDays",
            NonNullType(IntScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
    )

    /**
     * Mask-side counterpart of componentFields. componentType uses MaskComponentTypeHolder instead
     * of ComponentTypeHolder, and replacementInfo nests maskDueDateSummaryFields, which must be
     * declared above this list.
     */
    val maskComponentFields: List<Selection> = listOf(
        d(
            "componentType",
            e.b(MaskComponentTypeHolder.type),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "imageUrl",
            NonNullType(StringScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "localizedName",
            NonNullType(StringScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "replacementInfo",
            ReplacementInfoType.instance,
            "maskComponentReplacementInfo",
            AbsentOptional.instance,
            AbsentOptional.instance,
            maskDueDateSummaryFields,
        ),
    )

    /**
     * Eight fields for each entry of masks. Four string fields are wrapped in NonNullType, while
     * manufacturer, cushionType and cushionMaterial go through e.b. components, which passes
     * maskComponents, is the only entry with a child list, maskComponentFields.
     */
    val maskFields: List<Selection> = listOf(
        d(
            "manufacturer",
            e.b(ManufacturerType.type),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "maskManufacturerName",
            NonNullType(StringScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "maskCode",
            NonNullType(StringScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "localizedName",
            NonNullType(StringScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "imageUrl",
            NonNullType(StringScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "cushionType",
            e.b(CushionTypeType.type),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "cushionMaterial",
            e.b(CushionMaterialType.type),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "components",
            NonNullType(ListType(e.b(CushionTypeEnumHolder.instance))),
            "maskComponents",
            AbsentOptional.instance,
            AbsentOptional.instance,
            maskComponentFields,
        ),
    )

    /**
     * Leaf list of eight fields for each entry of notifications. id, title and both button titles
     * are wrapped in NonNullType; description, url and imageUrl pass StringScalars bare. action is
     * the only entry that goes through e.b.
     */
    val notificationFields: List<Selection> = listOf(
        d(
            "id",
            NonNullType(StringScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "action",
            e.b(ActionType.type),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "title",
            NonNullType(StringScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "description",
            StringScalars.instance,
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "positiveButtonTitle",
            NonNullType(StringScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "negativeButtonTitle",
            NonNullType(StringScalars.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "url",
            StringScalars.instance,
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
        d(
            "imageUrl",
            StringScalars.instance,
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            AbsentOptional.instance,
        ),
    )

    /**
     * Child list of getPatientWrapper. resupplyInfo passes its type bare. fgDevices, masks and
     * notifications each wrap e.b of their element type in ListType and then NonNullType. All four
     * entries nest a child list, so resupplyDueFields, deviceFields, maskFields and
     * notificationFields must all be initialized before this line runs.
     */
    val patientFields: List<Selection> = listOf(
        d(
            "resupplyInfo",
            ResupplyInfoType.instance,
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            resupplyDueFields,
        ),
        d(
            "fgDevices",
            NonNullType(ListType(e.b(DeviceTypeHolder.instance))),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            deviceFields,
        ),
        d(
            "masks",
            NonNullType(ListType(e.b(MaskType.instance))),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            maskFields,
        ),
        d(
            "notifications",
            NonNullType(ListType(e.b(NotificationType.instance))),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            notificationFields,
        ),
    )

    /**
     * Three fields nested under dawn, each wrapped differently: enabled goes through e.b,
     * myTherapyNavigatorEnabled is wrapped in NonNullType, and url is bare.
     */
    val dawnSettingsFields: List<Selection> = listOf(
        d("enabled", e.b(BooleanScalars.instance), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
        d("myTherapyNavigatorEnabled", NonNullType(BooleanScalars.instance), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
        d("url", StringScalars.instance, null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
    )

    /**
     * Single-field list for streaks. sleepTestFields holds an identical enabled entry in its own
     * list.
     */
    val streaksFields: List<Selection> = listOf(
        d("enabled", NonNullType(BooleanScalars.instance), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
    )

    /**
     * Two NonNullType fields nested under deviceControl: a boolean, enabled, and an integer,
     * version.
     */
    val deviceControlFields: List<Selection> = listOf(
        d("enabled", NonNullType(BooleanScalars.instance), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
        d("version", NonNullType(IntScalars.instance), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
    )

    /**
     * Fragment body for ResupplyScheduleConfigItem, made of three NonNullType integer fields. The
     * same three recurrence fields also end both equipment fragment lists below, so a change to
     * them must be repeated in each list.
     */
    val resupplyScheduleFields: List<Selection> = listOf(
        d("recommendedRecurrenceDays", NonNullType(IntScalars.instance), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
        d("minRecurrenceDays", NonNullType(IntScalars.instance), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
        d("maxRecurrenceDays", NonNullType(IntScalars.instance), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
    )

    /**
     * Fragment body for FgEquipmentReplacementScheduleConfigItem. Its componentType passes
     * fgComponentType with ComponentTypeHolder, while the mask fragment's componentType passes
     * maskComponentType with MaskComponentTypeHolder, so the two entries differ in both type and
     * string.
     */
    val fgEquipmentScheduleFields: List<Selection> = listOf(
        d("componentType", e.b(ComponentTypeHolder.type), "fgComponentType", AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
        d("recommendedRecurrenceDays", NonNullType(IntScalars.instance), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
        d("minRecurrenceDays", NonNullType(IntScalars.instance), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
        d("maxRecurrenceDays", NonNullType(IntScalars.instance), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
    )

    /**
     * Fragment body for MaskEquipmentReplacementScheduleConfigItem, with six fields. cushionType
     * and cushionMaterial reuse the types from maskFields but are passed bare here instead of
     * through e.b, so the same field name carries different wrapping in the two lists.
     */
    val maskEquipmentScheduleFields: List<Selection> = listOf(
        d("componentType", e.b(MaskComponentTypeHolder.type), "maskComponentType", AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
        d("cushionType", CushionTypeType.type, null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
        d("cushionMaterial", CushionMaterialType.type, null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
        d("recommendedRecurrenceDays", NonNullType(IntScalars.instance), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
        d("minRecurrenceDays", NonNullType(IntScalars.instance), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
        d("maxRecurrenceDays", NonNullType(IntScalars.instance), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
    )

    /**
     * Child list of scheduleConfig. __typename, a standard GraphQL meta-field, comes first and
     * yields each item's concrete type name. Each TypedFragmentSelection pairs a one-name list
     * with a field list and repeats that name as its last argument. For example, for an item whose
     * __typename is ResupplyScheduleConfigItem, only the entry carrying resupplyScheduleFields has
     * a matching name.
     */
    val scheduleConfigUnionFields: List<Selection> = listOf(
        d("__typename", NonNullType(StringScalars.instance), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
        TypedFragmentSelection(
            listOf("ResupplyScheduleConfigItem"),
            resupplyScheduleFields,
            "ResupplyScheduleConfigItem",
        ),
        TypedFragmentSelection(
            listOf("FgEquipmentReplacementScheduleConfigItem"),
            fgEquipmentScheduleFields,
            "FgEquipmentReplacementScheduleConfigItem",
        ),
        TypedFragmentSelection(
            listOf("MaskEquipmentReplacementScheduleConfigItem"),
            maskEquipmentScheduleFields,
            "MaskEquipmentReplacementScheduleConfigItem",
        ),
    )

    /**
     * Three fields under equipmentManagement. scheduleConfig is a NonNullType list whose children
     * are scheduleConfigUnionFields, the only list in this object that mixes plain entries with
     * TypedFragmentSelection entries.
     */
    val equipmentManagementFields: List<Selection> = listOf(
        d("enabled", NonNullType(BooleanScalars.instance), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
        d("marketType", e.b(MarketType.type), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
        d(
            "scheduleConfig",
            NonNullType(ListType(e.b(ScheduleConfigType.instance))),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            scheduleConfigUnionFields,
        ),
    )

    /**
     * Single enabled field nested under sleepTest, built the same way as streaksFields.
     */
    val sleepTestFields: List<Selection> = listOf(
        d("enabled", NonNullType(BooleanScalars.instance), null, AbsentOptional.instance, AbsentOptional.instance, AbsentOptional.instance),
    )

    /**
     * Child list of getFeatureMetadata. Each of its five entries goes through e.b and nests one of
     * the five feature lists declared above, so each of those lists must stay above this one or
     * this list would capture null.
     */
    val featureMetadataFields: List<Selection> = listOf(
        d("dawn", e.b(DawnType.instance), null, AbsentOptional.instance, AbsentOptional.instance, dawnSettingsFields),
        d("streaks", e.b(StreaksType.instance), null, AbsentOptional.instance, AbsentOptional.instance, streaksFields),
        d("deviceControl", e.b(DeviceControlType.instance), null, AbsentOptional.instance, AbsentOptional.instance, deviceControlFields),
        d("equipmentManagement", e.b(EquipmentManagementType.instance), null, AbsentOptional.instance, AbsentOptional.instance, equipmentManagementFields),
        d("sleepTest", e.b(SleepTestType.instance), null, AbsentOptional.instance, AbsentOptional.instance, sleepTestFields),
    )

    /**
     * Top of the tree, declared last because it reads patientFields and featureMetadataFields
     * during initialization. getPatientWrapper passes PatientWrapperType bare, while
     * getFeatureMetadata goes through e.b. A field added to any list above is selected only if
     * that list can be reached from one of these two entries.
     */
    val rootQueryFields: List<Selection> = listOf(
        d(
            "getPatientWrapper",
            PatientWrapperType.instance,
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            patientFields,
        ),
        d(
            "getFeatureMetadata",
            e.b(FeatureMetadataType.instance),
            null,
            AbsentOptional.instance,
            AbsentOptional.instance,
            featureMetadataFields,
        ),
    )
}
