/*
 * Renders the height input of the About Me list by handing the model's heightInput to
 * HeightTextField. Each HeightInput change is forwarded unchanged to onHeightChanged, so storing
 * it is up to the caller. onValidateRequiredFields is passed through for the field to call.
 * isInEditMode and isLoading are passed separately instead of being combined into one enable flag
 * here.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import measurement.HeightTextField
import form.ValidationTrigger
import resources.StringResourceUtil
import height.HeightInput
import theme.Dimens

internal class AboutMeHeightItem(
    private val aboutMeDataUiModel: AboutMeViewModel.AboutMeDataUiModel,
    private val isInEditMode: Boolean,
    private val isLoading: Boolean,
    private val onHeightChanged: (HeightInput) -> Unit,
    private val onValidateRequiredFields: () -> Unit,
    private val stringResourceUtil: StringResourceUtil
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {

        // The validation trigger includes init, yet showErrorsOnInit is false, so errors are not
        // requested on first display. The field's top padding separates it from the item above.
        HeightTextField(
            input = aboutMeDataUiModel.heightInput,
            isInEditMode = isInEditMode,
            isLoading = isLoading,
            showErrorsOnInit = false,
            onHeightInputChanged = { onHeightChanged(it) },
            onValidateRequiredFields = onValidateRequiredFields,
            validationTrigger = ValidationTrigger.OnInitAndOnChange,
            stringResourceUtil = stringResourceUtil,
            modifier = Modifier.padding(
                start = Dimens.horizontalPadding,
                end = Dimens.horizontalPadding,
                top = Dimens.verticalPadding
            )
        )
    }
}
