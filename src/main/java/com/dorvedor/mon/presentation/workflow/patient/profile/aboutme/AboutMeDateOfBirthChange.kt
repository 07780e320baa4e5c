package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import androidx.compose.runtime.MutableState
import com.dorvedor.mon.data.objects.validateDateOfBirth
import java.time.LocalDate
import kotlin.jvm.internal.Lambda

/**
 * Handles a picked birth date. It stores the date, flags an error if the date fails the age check
 * against ageLimit, then revalidates. A null date (typed text that is no date) is in error too.
 */
internal class AboutMeDateOfBirthChange(
    private val aboutMeDataUiModel: AboutMeViewModel.AboutMeDataUiModel,
    private val ageLimit: Int,
    private val onValidateRequiredFields: () -> Unit,
    private val dateOfBirthError: MutableState<Boolean>,
) : Lambda<Unit>(1), Function1<LocalDate?, Unit> {
    override fun invoke(value: LocalDate?) {
        // The date is stored even when it fails the check; only the error flag marks it.
        aboutMeDataUiModel.aboutMeData.dateOfBirth = value
        // The date is in error when it fails the age check.
        dateOfBirthError.value = value == null || !validateDateOfBirth(value, ageLimit)
        // Runs last, after both the date and the error flag are updated.
        onValidateRequiredFields()
    }
}
