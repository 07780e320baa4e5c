/*
 * Holds a patient's outreach preferences and serializes them to JSON through GsonHolder. The
 * preferences are push, SMS and email flags per message category, plus a phone number and push
 * token. An instance is built either from defaults or from an UpdateOutreachPreferencesMutation
 * result. Every flag defaults to false and both strings default to null, so a no-argument instance
 * means all outreach is off.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.notifications

import json.GsonHolder
import json.JsonData
import com.dorvedor.appsync.schema.UpdateOutreachPreferencesMutation

class MyPreferencesData(
    val coachingPushEnabled: Boolean = false,
    val coachingSmsEnabled: Boolean = false,
    val coachingEmailEnabled: Boolean = false,
    val cleaningPushEnabled: Boolean = false,
    val cleaningSmsEnabled: Boolean = false,
    val cleaningEmailEnabled: Boolean = false,
    val achievementPushEnabled: Boolean = false,
    val announcementsPushEnabled: Boolean = false,
    val streaksPushEnabled: Boolean = false,
    val replacementPushEnabled: Boolean = false,
    val resupplyPushEnabled: Boolean = false,
    val phoneNumber: String? = null,
    val pushToken: String? = null
): JsonData {

    /**
     * Maps the mutation payload field by field, and any null flag becomes false. For example, a
     * null coachingSmsEnabled yields false, while phoneNumber and pushToken pass through as they
     * are, null included.
     */
    constructor(updatePatient: UpdateOutreachPreferencesMutation.UpdatePatient) : this(
        coachingPushEnabled = updatePatient.coachingPushEnabled ?: false,
        coachingSmsEnabled = updatePatient.coachingSmsEnabled ?: false,
        coachingEmailEnabled = updatePatient.coachingEmailEnabled ?: false,
        cleaningPushEnabled = updatePatient.cleaningPushEnabled ?: false,
        cleaningSmsEnabled = updatePatient.cleaningSmsEnabled ?: false,
        cleaningEmailEnabled = updatePatient.cleaningEmailEnabled ?: false,
        achievementPushEnabled = updatePatient.achievementPushEnabled ?: false,
        announcementsPushEnabled = updatePatient.announcementsPushEnabled ?: false,
        streaksPushEnabled = updatePatient.streaksPushEnabled ?: false,
        replacementPushEnabled = updatePatient.replacementPushEnabled ?: false,
        resupplyPushEnabled = updatePatient.resupplyPushEnabled ?: false,
        phoneNumber = updatePatient.phoneNumber,
        pushToken = updatePatient.pushToken,
    )
    override fun toJson(): String = GsonHolder.gson.toJson(this)
}
