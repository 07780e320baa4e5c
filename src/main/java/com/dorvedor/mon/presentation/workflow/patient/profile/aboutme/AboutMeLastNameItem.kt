/*
 * Fills one lazy-list item with a FormTextField showing aboutMeData.lastName under the generic
 * last-name label. Text passes through the AboutMeLastNameFilter object, and each change goes to a
 * new AboutMeLastNameChange that stores it and reruns validation. This item takes no loading
 * state, so the flag the other rows build from edit mode and loading is here isInEditMode alone.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import lazylist.LazyItemScope
import runtime.Composer
import resources.stringResource
import form.FormTextField
import dimens.Dimens
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import com.dorvedor.mon.R
import kotlin.jvm.internal.Lambda

internal class AboutMeLastNameItem(
    private val aboutMeDataUiModel: AboutMeViewModel.AboutMeDataUiModel,
    private val isInEditMode: Boolean,
    private val onValidateRequiredFields: () -> Unit,
) : Lambda<Unit>(3), Function3<LazyItemScope, Composer, Int, Unit> {
    override operator fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Nothing changed and the composer may skip: leave this item as it is.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val modifier = Modifier.padding(
            horizontal = Dimens.spacingSmall,
            vertical = Dimens.spacingMedium,
        )
        // lastName is passed as it stands, with no empty-string fallback like the furigana rows
        // have.
        FormTextField(
            modifier,
            stringResource(composer, R.string.generic_LastName),
            null, null, null, null, null,
            false,
            aboutMeDataUiModel.aboutMeData.lastName,
            false, 0, 0,
            isInEditMode,
            1,
            null,
            AboutMeLastNameFilter,
            null, null, null, null,
            AboutMeLastNameChange(aboutMeDataUiModel, onValidateRequiredFields),
            null, null, null,
            stringResource(composer, R.string.generic_LastName),
            composer, 0, 199680, 0, 15683324,
        )
    }
}
