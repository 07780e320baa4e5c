/*
 * Fills one lazy-list item with a FormTextField labelled with the katakana first-name string. It
 * shows aboutMeData.furiganaGivenName, or an empty string when that is null, and passes text
 * through the single AboutMeFuriganaGivenNameFilter object. Each render creates a new
 * AboutMeFuriganaGivenNameChange, which writes a change back and then reruns validation. The
 * field's flag is true only while edit mode is on and nothing is loading, the same rule as the
 * family-name row.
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

internal class AboutMeFuriganaGivenNameItem(
    private val isLoading: Boolean,
    private val isInEditMode: Boolean,
    private val aboutMeDataUiModel: AboutMeViewModel.AboutMeDataUiModel,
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
        // Same even padding as the furigana family-name row, so the two rows line up.
        val modifier = Modifier.padding(
            horizontal = Dimens.spacingSmall,
            vertical = Dimens.spacingMedium,
        )
        FormTextField(
            modifier,
            stringResource(composer, R.string.form_Field_FirstNameKatakana),
            null, null, null, null, null,
            false,
            aboutMeDataUiModel.aboutMeData.furiganaGivenName ?: "",
            false, 0, 0,
            !isLoading && isInEditMode,
            1,
            null,
            AboutMeFuriganaGivenNameFilter,
            null, null, null, null,
            AboutMeFuriganaGivenNameChange(aboutMeDataUiModel, onValidateRequiredFields),
            null, null, null,
            stringResource(composer, R.string.form_Field_FirstNameKatakana),
            composer, 0, 199680, 0, 15683324,
        )
    }
}
