// Stand-in for the AppSync operation that the SDK generates from the server's schema (its runtime
// is not to be had here): the patient's outreach preferences, as the update mutation and the
// preferences query answer them. A null flag is one the server does not hold.
package com.dorvedor.appsync.schema

class UpdateOutreachPreferencesMutation {
    class UpdatePatient(
        val coachingPushEnabled: Boolean?,
        val coachingSmsEnabled: Boolean?,
        val coachingEmailEnabled: Boolean?,
        val cleaningPushEnabled: Boolean?,
        val cleaningSmsEnabled: Boolean?,
        val cleaningEmailEnabled: Boolean?,
        val achievementPushEnabled: Boolean?,
        val announcementsPushEnabled: Boolean?,
        val streaksPushEnabled: Boolean?,
        val replacementPushEnabled: Boolean?,
        val resupplyPushEnabled: Boolean?,
        val phoneNumber: String?,
        val pushToken: String?
    )
}
