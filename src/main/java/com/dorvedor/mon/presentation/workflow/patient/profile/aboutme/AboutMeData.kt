package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import com.dorvedor.remote.patient.model.GenderRemote
import java.time.LocalDate
import java.util.TimeZone

/**
 * The patient's personal data as the About me screen shows and edits it; the form's fields write
 * into it directly. Height in centimetres and weight in kilograms, null when not given.
 */
class AboutMeData(
    var firstName: String,
    var lastName: String,
    var furiganaGivenName: String?,
    var furiganaFamilyName: String?,
    var dateOfBirth: LocalDate?,
    var gender: GenderRemote,
    var timeZone: TimeZone,
    var height: Double?,
    var weight: Double?,
    var phoneNumber: String?,
    var email: String
) {
    companion object {
        fun empty() = AboutMeData("", "", null, null, null, GenderRemote.UNKNOWN, TimeZone.getDefault(), null, null, null, "")
    }
}
