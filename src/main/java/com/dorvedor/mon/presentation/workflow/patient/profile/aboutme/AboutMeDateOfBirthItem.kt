/*
 * Renders the date-of-birth field of the About Me list as a composable item called with a
 * LazyItemScope. Selectable dates run from minDateOfBirth up to AgeDateRules.dateForAge(ageLimit).
 * Each edit goes to AboutMeDateOfBirthChange, which gets the shared model, the age limit, the
 * validation callback and the error state. The error flag is a MutableState owned by the caller,
 * and this field reads it during composition, so any write to it redraws the field.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorvedor.mon.R
import com.dorvedor.mon.data.objects.minDateOfBirth
import datefield.DateOfBirthField
import util.AgeDateRules
import theme.Dimens

internal class AboutMeDateOfBirthItem(
    private val ageLimit: Int,
    private val aboutMeDataUiModel: AboutMeViewModel.AboutMeDataUiModel,
    private val isLoading: Boolean,
    private val isInEditMode: Boolean,
    private val dateOfBirthError: MutableState<Boolean>,
    private val onValidateRequiredFields: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        
        // Passed as maxDate, so it sets the latest date the field accepts. It is recomputed on
        // every recomposition from ageLimit.
        val minAgeDate = AgeDateRules.dateForAge(ageLimit)
        val invalidAgeError = stringResource(R.string.error_user_age_require)
        val invalidDateError = stringResource(R.string.error_invalid_date)

        // The field is enabled only when both conditions hold. For example, isLoading=false and
        // isInEditMode=true enables it, and either one flipping disables it. The error flag is
        // reread from the shared state each time.
        DateOfBirthField(
            minDate = minDateOfBirth,
            maxDate = minAgeDate,
            invalidAgeError = invalidAgeError,
            invalidDateError = invalidDateError,
            date = aboutMeDataUiModel.aboutMeData.dateOfBirth,
            onDateChange = AboutMeDateOfBirthChange(aboutMeDataUiModel, ageLimit, onValidateRequiredFields, dateOfBirthError),
            modifier = Modifier
                .padding(
                    start = Dimens.horizontalPadding,
                    end = Dimens.horizontalPadding,
                    top = Dimens.verticalPadding
                ),
            enable = !isLoading && isInEditMode,
            isError = dateOfBirthError.value,
            //Accessibility description
            headerDescription = stringResource(R.string.accessibility_dropdown_label),
            fieldDescription = stringResource(R.string.accessibility_calendar_textbox),
            calendarDescription = stringResource(R.string.accessibility_calendar_textbox),
        )
    }

}
