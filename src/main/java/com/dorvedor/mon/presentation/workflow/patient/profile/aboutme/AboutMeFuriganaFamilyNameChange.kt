/*
 * Stores an edited furigana family name in the shared data model, then calls
 * onValidateRequiredFields so the check reads the new value.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import kotlin.jvm.internal.Lambda

internal class AboutMeFuriganaFamilyNameChange(
    private val aboutMeDataUiModel: AboutMeViewModel.AboutMeDataUiModel,
    private val onValidateRequiredFields: () -> Unit,
) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(value: String) {
        aboutMeDataUiModel.aboutMeData.furiganaFamilyName = value
        onValidateRequiredFields()
    }
}
