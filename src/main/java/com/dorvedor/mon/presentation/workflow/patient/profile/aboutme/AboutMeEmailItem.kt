/*
 * Fills one lazy-list item with a FormTextField showing aboutMeData.email under the generic email
 * label, after returning early when the composer may skip. Like the password row, it gives the
 * field no text handler of its own: onChangeEmailClicked is the only callback passed, so nothing
 * in this item writes the email back. The flag passed to the field is true only when edit mode is
 * on and nothing is loading.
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

internal class AboutMeEmailItem(
    private val isLoading: Boolean,
    private val isInEditMode: Boolean,
    private val aboutMeDataUiModel: AboutMeViewModel.AboutMeDataUiModel,
    private val onChangeEmailClicked: () -> Unit,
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
        // Unlike the password row, this padding also adds a bottom gap.
        val modifier = Modifier.padding(
            start = Dimens.spacingSmall,
            top = Dimens.spacingMedium,
            end = Dimens.spacingSmall,
            bottom = Dimens.spacingSmall,
        )
        FormTextField(
            modifier,
            stringResource(composer, R.string.generic_Email),
            null, null, null, null, null,
            true,
            aboutMeDataUiModel.aboutMeData.email,
            false, 0, 0,
            !isLoading && isInEditMode,
            1,
            null, null, null, null, null, null, null, null,
            onChangeEmailClicked,
            null,
            stringResource(composer, R.string.generic_Email),
            composer, 12582912, 3072, 0, 12570236,
        )
    }
}
