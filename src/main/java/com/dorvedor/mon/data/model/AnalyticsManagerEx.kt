/*
 * Sets gender and age-group user properties for analytics from a user's birth date and gender.
 */
package com.dorvedor.mon.data.model

import user.User

import time.TimeProvider

import com.dorvedor.remote.patient.model.GenderRemote

import analytics.AnalyticsManager

import java.util.Date

import org.joda.time.DateTime
import org.joda.time.Years

/**
 * Upper bounds are exclusive: age 24 gives age_group_2, 25 gives age_group_3, and 65 or more gives
 * age_group_6.
 */
private fun getAgeGroup(age: Int) = when {
        age < 18 -> "age_group_1"
        age < 25 -> "age_group_2"
        age < 35 -> "age_group_3"
        age < 45 -> "age_group_4"
        age < 65 -> "age_group_5"
        else -> "age_group_6"
    }

internal fun AnalyticsManager.setUserProperties(user: User) {
    val genderRemote = GenderRemote.fromValue(user.gender)

    setUserProperties(user.dateOfBirth, genderRemote)
}

internal fun AnalyticsManager.setUserProperties(dateOfBirth: Date?, genderRemote: GenderRemote) {
    // A null birth date sets nothing, not even gender, and an age under one year also skips both
    // properties.
    dateOfBirth?.let {
        val dob = DateTime(it)
        val actualAge = Years.yearsBetween(dob, TimeProvider.clock.now()).years

        // Skip when the computed age is below one year
        if (actualAge < 1) {
            return
        }

        setUserProperty("gender_info", genderRemote.toString())
        setUserProperty("age_group", getAgeGroup(actualAge))
    }
}
