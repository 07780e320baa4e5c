/*
 * Carries a patient's starting therapy group, userEnteredAhi and sleep test type, and serializes
 * them to JSON through GsonHolder.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.myhealth

import json.GsonHolder
import json.JsonData
import serialization.JsonName
import therapy.SleepTestType
import therapy.TherapyGroup

data class HealthViewData(
    @JsonName("startTherapyGroup") var startTherapyGroup: TherapyGroup?,
    @JsonName("userEnteredAhi") var userEnteredAhi: Float?,
    @JsonName("sleepTestType") var sleepTestType: SleepTestType
): JsonData {
    /**
     * Copies all three fields from another instance, so reassigning a field on the copy leaves the
     * source unchanged.
     */
    constructor(data: HealthViewData) : this(
        startTherapyGroup = data.startTherapyGroup,
        userEnteredAhi = data.userEnteredAhi,
        sleepTestType = data.sleepTestType,
    )

    override fun toJson(): String = GsonHolder.gson().toJson(this)
}
