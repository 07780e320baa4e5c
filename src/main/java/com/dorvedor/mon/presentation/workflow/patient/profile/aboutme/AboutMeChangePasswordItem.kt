/*
 * Fills one lazy-list item with a FormTextField for the password row, after returning early when
 * the composer may skip. The label switches between the edit-mode and the normal password string,
 * and the value shown is a fixed string resource rather than anything read from the profile data.
 * onChangePasswordClicked is the only callback handed to the field, so no text ever typed here is
 * stored by this item. The flag passed to the field is true only while edit mode is on and nothing
 * is loading.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import lazylist.LazyItemScope
import runtime.Composer
import resources.stringResource
import resourcegroups.keyedStringResource
import form.FormTextField
import dimens.Dimens
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import com.dorvedor.mon.R
import kotlin.jvm.internal.Lambda

internal class AboutMeChangePasswordItem(
    private val isInEditMode: Boolean,
    private val isLoading: Boolean,
    private val onChangePasswordClicked: () -> Unit,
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
            start = Dimens.spacingSmall,
            top = Dimens.spacingMedium,
            end = Dimens.spacingSmall,
        )
        // Only the label follows isInEditMode; the last string argument below is the edit-mode
        // password string in both modes.
        val label = if (isInEditMode) {
            keyedStringResource(composer, -389960522, R.string.form_Field_Password_EditMode, composer)
        } else {
            keyedStringResource(composer, -389960390, R.string.form_Field_Password, composer)
        }
        FormTextField(
            modifier,
            label,
            null, null, null, null, null,
            true,
            stringResource(composer, 2131953137),
            false, 0, 0,
            !isLoading && isInEditMode,
            1,
            null, null, null, null, null, null, null, null,
            onChangePasswordClicked,
            null,
            stringResource(composer, R.string.form_Field_Password_EditMode),
            composer, 12582912, 3072, 0, 12570236,
        )
    }
}
