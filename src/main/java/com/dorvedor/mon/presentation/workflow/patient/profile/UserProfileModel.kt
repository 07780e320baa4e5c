/*
 * Carries a patient profile (name, email, four integer scores, three badge flags, an achievements
 * flag and an FgSeries) and serializes the whole object to JSON through GsonHolder's Gson.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile

import json.GsonHolder
import json.JsonData
import com.dorvedor.mon.apollo.type.FgSeries

data class UserProfileModel(
    var fullName: String,
    var email: String,
    var overAll: Int,
    var aboutMe: Int,
    var myHealth: Int,
    var myEquipment: Int,
    var isAboutMeBadged: Boolean,
    var isMyHealthBadged: Boolean,
    var isMyEquipmentBadged: Boolean,
    var hasMyAchievements: Boolean,
    var fgSeries: FgSeries

): JsonData {
    override fun toJson(): String = GsonHolder.gson.toJson(this)

    companion object {
        // Blank default: empty strings, zero scores, every flag false and FgSeries.unknown.
        fun emptyProfile(): UserProfileModel = UserProfileModel("", "", 0, 0, 0, 0, false, false, false, false, FgSeries.unknown)
    }
}
