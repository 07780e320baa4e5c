/*
 * Builds, as static lists, the nested field selections for one root field, getPatientWrapper, with
 * one list for each object shape in the response. Each entry is a d call that takes a field name
 * and a type expression; entries for object-valued fields also pass another list from this object
 * as their last argument, and those links form a tree. The root reaches patientFields, which
 * covers the profile, achievements, resupply info with its provider, devices and masks with their
 * components and replacement schedules, and streak details. Object properties initialize in
 * declaration order, so each list is declared after every list it nests, and the root comes last.
 */
package unnamed

import com.apollographql.apollo.api.d

/**
 * Compiled selection sets for the patient wrapper query.
 */
object PatientQueryFields {
    /**
     * Flat field list for the patient entry in patientFields. Every entry passes
     * AbsentOptional.INSTANCE as its last argument, journeys included, so none of these fields
     * nests another list from this object. Only firstName and lastName are wrapped directly in
     * NonNullType. countryId, dateOfBirth, gender and email go through e.b instead, and the rest
     * pass their scalar or enum type bare. Adding a field here touches only the patient branch of
     * the tree.
     */
    @JvmField
    val profileFields: List<Selection> = Lists.listOf(
        d("countryId", com.apollographql.apollo.api.e.b(StringScalars.type), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("firstName", StringScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("lastName", StringScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("heightInCm", FloatScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("weightInKg", FloatScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("furiganaGivenName", StringScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("furiganaFamilyName", StringScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("dateOfBirth", com.apollographql.apollo.api.e.b(DateScalars.type), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("gender", com.apollographql.apollo.api.e.b(GenderType.type), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("phoneNumber", PhoneScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("email", com.apollographql.apollo.api.e.b(EmailScalars.type), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("timezoneId", StringScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("analyticsMode", AnalyticsModeType.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("analyticsId", StringScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("marketingOptIn", BooleanScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("shareDetailsWithProviderOptIn", BooleanScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("processHealthDataOptIn", BooleanScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("healthSharingEnabled", BooleanScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("healthSharingLastPromptedVersion", StringScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("firstTherapySessionDate", DateScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("smartCoachingEnabled", BooleanScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("startTherapyGroup", TherapyGroupType.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("userEnteredAhi", FloatScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("sleepTestType", SleepTestTypeType.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("aboutMeProgress", IntScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("myEquipmentProgress", IntScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("myHealthProgress", IntScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("overallProgress", IntScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("coachingEmailEnabled", BooleanScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("coachingSmsEnabled", BooleanScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("coachingPushEnabled", BooleanScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("cleaningEmailEnabled", BooleanScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("cleaningSmsEnabled", BooleanScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("cleaningPushEnabled", BooleanScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("achievementsPushEnabled", BooleanScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("announcementsPushEnabled", BooleanScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("streaksPushEnabled", BooleanScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("equipmentReplacementPushEnabled", BooleanScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("equipmentResupplyPushEnabled", BooleanScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("pushToken", StringScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("journeys", com.apollographql.apollo.api.e.b(JourneyType.type)
            .let { ListType(it) }
            .let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE)
    )

    /**
     * Selection applied to each element of the achievements list in patientFields. Of its five
     * entries, only id and name are wrapped in NonNullType, and none of them nests a further list,
     * so this is a leaf of the tree.
     */
    @JvmField
    val achievementFields: List<Selection> = Lists.listOf(
        d("id", StringScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("name", StringScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("description", StringScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("imageUrl", StringScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("earnedDate", DateScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE)
    )

    /**
     * Leaf list nested only under hmeInfo in resupplyInfoFields, which is why it has to be
     * declared before that list. Only name is wrapped in NonNullType. The email entry here passes
     * EmailScalars.type bare, while the profile's email goes through e.b, so editing one has no
     * effect on the other.
     */
    @JvmField
    val providerFields: List<Selection> = Lists.listOf(
        d("name", StringScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("phoneNumber", PhoneScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("email", EmailScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("websiteUrl", UrlScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("imageUrl", UrlScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE)
    )

    /**
     * Nested under resupplyInfo in patientFields. totalDays is wrapped in NonNullType but dueDate
     * is not, which differs from the two component schedule lists, where both are wrapped. The
     * hmeInfo entry carries providerFields as its last argument, which makes this the one path
     * from the root down to providerFields: getPatientWrapper, then resupplyInfo, then hmeInfo.
     */
    @JvmField
    val resupplyInfoFields: List<Selection> = Lists.listOf(
        d("dueDate", DateScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("totalDays", IntScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("hmeInfo", HmeInfoType.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, providerFields)
    )

    /**
     * Schedule leaf for the device branch, nested under replacementInfo in
     * replacementComponentFields. All three entries are wrapped in NonNullType.
     * resupplyScheduleFields holds the same entries for the mask branch but is a separate list, so
     * a change made here does not reach masks unless it is repeated there.
     */
    @JvmField
    val resupplyDueFields: List<Selection> = Lists.listOf(
        d("dueDate", DateScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("totalDays", IntScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("remainingDays", IntScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE)
    )

    /**
     * Selection applied to each element of the components list in deviceFields. The
     * replacementInfo entry is one of only four entries in this object that pass a string instead
     * of null as the third argument. Its string differs from the one passed by the same-named
     * entry in maskReplacementFields, so the two stay distinct and should not be made equal when
     * editing. That entry nests resupplyDueFields, so this list must come after it.
     */
    @JvmField
    val replacementComponentFields: List<Selection> = Lists.listOf(
        d("componentType", com.apollographql.apollo.api.e.b(ComponentTypeHolder.type), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("imageUrl", StringScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("localizedName", StringScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("replacementInfo", ReplacementInfoType.type, "fgComponentReplacementInfo", AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, resupplyDueFields)
    )

    /**
     * Selection applied to each element of fgDevices in patientFields. The components type is
     * built from the inside out: the element type goes through e.b, is wrapped in ListType, and
     * the list itself is wrapped last in NonNullType. Its third argument, fgComponents, pairs with
     * maskComponents in maskFields, so these two same-named entries also carry different strings.
     * The chain fgDevices, then components, then replacementInfo, gives the device branch three
     * levels below patientFields.
     */
    @JvmField
    val deviceFields: List<Selection> = Lists.listOf(
        d("serialNumber", StringScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("deviceSeries", DeviceSeriesType.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("deviceFamily", DeviceFamilyType.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("localizedName", StringScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("lastSleepDataReportTime", SleepDataTimeScalars.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("imageUrl", StringScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("deviceSubtype", com.apollographql.apollo.api.e.b(DeviceSubtypeType.type), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("components", com.apollographql.apollo.api.e.b(BooleanScalarsAlt.type)
            .let { ListType(it) }
            .let { NonNullType(it) }, "fgComponents", AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, replacementComponentFields)
    )

    /**
     * Schedule leaf for the mask branch, nested under replacementInfo in maskReplacementFields.
     * Its three entries, all wrapped in NonNullType, match resupplyDueFields one for one, but the
     * mask side reads only this list.
     */
    @JvmField
    val resupplyScheduleFields: List<Selection> = Lists.listOf(
        d("dueDate", DateScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("totalDays", IntScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("remainingDays", IntScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE)
    )

    /**
     * Mask-side counterpart of replacementComponentFields, applied to each element of the
     * components list in maskFields. It keeps the same four field names, but componentType goes
     * through MaskComponentTypeHolder.type, and replacementInfo passes
     * maskComponentReplacementInfo and nests resupplyScheduleFields. It must therefore be declared
     * after resupplyScheduleFields and before maskFields.
     */
    @JvmField
    val maskReplacementFields: List<Selection> = Lists.listOf(
        d("componentType", com.apollographql.apollo.api.e.b(MaskComponentTypeHolder.type), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("imageUrl", StringScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("localizedName", StringScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("replacementInfo", ReplacementInfoType.type, "maskComponentReplacementInfo", AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, resupplyScheduleFields)
    )

    /**
     * Selection applied to each element of masks in patientFields. Manufacturer, cushionType and
     * cushionMaterial go through e.b, while the four string fields are wrapped in NonNullType. The
     * components entry builds its type as element, then ListType, then NonNullType, and it passes
     * maskComponents together with maskReplacementFields, which makes this the only list that
     * links the mask branch to its replacement schedule.
     */
    @JvmField
    val maskFields: List<Selection> = Lists.listOf(
        d("manufacturer", com.apollographql.apollo.api.e.b(ManufacturerType.type), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("maskManufacturerName", StringScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("maskCode", StringScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("localizedName", StringScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("imageUrl", StringScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("cushionType", com.apollographql.apollo.api.e.b(CushionTypeType.type), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("cushionMaterial", com.apollographql.apollo.api.e.b(CushionMaterialType.type), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("components", com.apollographql.apollo.api.e.b(CushionTypeEnumHolder.type)
            .let { ListType(it) }
            .let { NonNullType(it) }, "maskComponents", AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, maskReplacementFields)
    )

    /**
     * Leaf list applied to each element of streakUnqualifiedDays in streakFields. The date entry
     * is wrapped in NonNullType, and type goes through e.b over StreakTypeType.type.
     */
    @JvmField
    val dateTypeFields: List<Selection> = Lists.listOf(
        d("date", DateScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("type", com.apollographql.apollo.api.e.b(StreakTypeType.type), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE)
    )

    /**
     * Nested under streakDetails in patientFields. Every scalar entry here is wrapped in
     * NonNullType, unlike most of the profile. streakUnqualifiedDays is the only entry that nests
     * a list: its element type is wrapped in ListType and then NonNullType, and dateTypeFields
     * supplies the selection for each element.
     */
    @JvmField
    val streakFields: List<Selection> = Lists.listOf(
        d("currentStreakLength", IntScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("currentStreakStartDate", DateScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("currentStreakEndDate", DateScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("longestStreakLength", IntScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("freezeDaysRemaining", IntScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("freezeDaysMax", IntScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("streakUnqualifiedDays", com.apollographql.apollo.api.e.b(UnqualifiedDayType.type)
            .let { ListType(it) }
            .let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, dateTypeFields),
        d("lastWeekQualifyingDays", IntScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE),
        d("thisWeekQualifyingDays", IntScalars.type.let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE)
    )

    /**
     * Holds the six branches of the wrapper object, and each entry passes one of the lists above
     * as its last argument. achievements, fgDevices and masks are built as list types wrapped last
     * in NonNullType. patient goes through e.b, while resupplyInfo and streakDetails pass their
     * types bare. This list must follow all eight lists it reaches, directly or through nesting,
     * and come before rootQueryFields.
     */
    @JvmField
    val patientFields: List<Selection> = Lists.listOf(
        d("patient", com.apollographql.apollo.api.e.b(PatientType.type), null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, profileFields),
        d("achievements", com.apollographql.apollo.api.e.b(AchievementType.type)
            .let { ListType(it) }
            .let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, achievementFields),
        d("resupplyInfo", ResupplyInfoType.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, resupplyInfoFields),
        d("fgDevices", com.apollographql.apollo.api.e.b(DeviceTypeHolder.type)
            .let { ListType(it) }
            .let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, deviceFields),
        d("masks", com.apollographql.apollo.api.e.b(MaskType.type)
            .let { ListType(it) }
            .let { NonNullType(it) }, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, maskFields),
        d("streakDetails", StreakDetailsType.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, streakFields)
    )

    /**
     * Top of the tree: a single-element list holding getPatientWrapper, which nests patientFields.
     * Through that link, every other list in this object can be reached from here. It is declared
     * last so that the whole chain has been built by the time this initializer runs.
     */
    @JvmField
    val rootQueryFields: List<Selection> = Lists.singletonList(
        d("getPatientWrapper", PatientWrapperType.type, null, AbsentOptional.INSTANCE, AbsentOptional.INSTANCE, patientFields)
    )
}
