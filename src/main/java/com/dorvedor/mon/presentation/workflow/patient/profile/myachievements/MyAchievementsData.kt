/*
 * Holds a mutable list of achievements and serializes the whole object to JSON through GsonHolder.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.myachievements

import json.GsonHolder
import json.JsonData

data class MyAchievementsData(
    var achievements: MutableList<AchievementData>
): JsonData {
    override fun toJson(): String = GsonHolder.gson().toJson(this)
}
