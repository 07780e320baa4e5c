/*
 * Fills one lazy-list item with a FormTextField showing aboutMeData.phoneNumber, or an empty
 * string when it is null. It passes no callbacks at all, so nothing in this item writes the phone
 * number back. Its last string argument is the none placeholder rather than the label repeated.
 * The flag passed to the field is true only when edit mode is on and nothing is loading.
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

internal class AboutMePhoneNumberItem(
    private val isLoading: Boolean,
    private val isInEditMode: Boolean,
    private val aboutMeDataUiModel: AboutMeViewModel.AboutMeDataUiModel,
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
        // Padding matches the email row: small sides and bottom, medium top.
        val modifier = Modifier.padding(
            start = Dimens.spacingSmall,
            top = Dimens.spacingMedium,
            end = Dimens.spacingSmall,
            bottom = Dimens.spacingSmall,
        )
        FormTextField(
            modifier,
            stringResource(composer, R.string.generic_Phone),
            null, null, null, null, null,
            true,
            aboutMeDataUiModel.aboutMeData.phoneNumber ?: "",
            false, 0, 0,
            !isLoading && isInEditMode,
            0,
            null, null, null, null, null, null, null, null, null, null,
            stringResource(composer, R.string.form_Placeholder_None),
            composer, 12582912, 0, 0, 16772732,
        )
    }
}
