/*
 * Fills one lazy-list item with a FormTextField bound to aboutMeData.firstName. The filter lambda
 * returns what truncate gives for 50 and the text. The change lambda writes the text into the
 * shared data model and then calls onValidateRequiredFields. Both handlers are inline lambdas
 * here, while the other name rows use named filter objects and change classes for the same job.
 * The flag passed to the field is true only when edit mode is on and nothing is loading.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import lazylist.LazyItemScope
import runtime.Composer
import resources.stringResource
import form.FormTextField
import dimens.Dimens
import strings.truncate
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import com.dorvedor.mon.R
import kotlin.jvm.internal.Lambda

internal class AboutMeFirstNameItem(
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
        // This row takes the large spacing on top, where the other rows use the medium one.
        val modifier = Modifier.padding(
            start = Dimens.spacingSmall,
            top = Dimens.spacingLarge,
            end = Dimens.spacingSmall,
            bottom = Dimens.spacingMedium,
        )
        FormTextField(
            modifier,
            stringResource(composer, R.string.generic_FirstName),
            null, null, null, null, null,
            false,
            aboutMeDataUiModel.aboutMeData.firstName,
            false, 0, 0,
            !isLoading && isInEditMode,
            1,
            null,
            { text -> truncate(50, text) },
            null, null, null, null,
            { value ->
                aboutMeDataUiModel.aboutMeData.firstName = value
                // Validation runs after the write, so it reads the new first name and not the old
                // one.
                onValidateRequiredFields()
            },
            null, null, null,
            stringResource(composer, R.string.generic_FirstName),
            composer, 0, 199680, 0, 15683324,
        )
    }
}
