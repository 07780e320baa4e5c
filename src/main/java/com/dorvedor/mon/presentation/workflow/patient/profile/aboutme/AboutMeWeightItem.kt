/*
 * Renders the weight input of the About Me list by passing the model's weightInput to
 * WeightTextField and forwarding each WeightInput change to onWeightChanged. It follows the height
 * item's pattern: validation is triggered on init and on change, errors are not shown on first
 * display, and required-field validation is delegated to the caller.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import measurement.WeightTextField
import form.ValidationTrigger
import resources.StringResourceUtil
import weight.WeightInput
import theme.Dimens

internal class AboutMeWeightItem(
    private val aboutMeDataUiModel: AboutMeViewModel.AboutMeDataUiModel,
    private val isInEditMode: Boolean,
    private val isLoading: Boolean,
    private val onWeightChanged: (WeightInput) -> Unit,
    private val onValidateRequiredFields: () -> Unit,
    private val stringResourceUtil: StringResourceUtil
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {

        // Only horizontal padding is applied here. No top or bottom spacing is added, unlike the
        // height field's top padding.
        WeightTextField(
            input = aboutMeDataUiModel.weightInput,
            isInEditMode = isInEditMode,
            isLoading = isLoading,
            showErrorsOnInit = false,
            onWeightInputChanged = { onWeightChanged(it) },
            onValidateRequiredFields = onValidateRequiredFields,
            validationTrigger = ValidationTrigger.OnInitAndOnChange,
            stringResourceUtil = stringResourceUtil,
            modifier = Modifier.padding(
                start = Dimens.horizontalPadding,
                end = Dimens.horizontalPadding
            )
        )
    }
}
