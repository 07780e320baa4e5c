/*
 * Renders the editable About me profile form as one scrolling list, emitting nothing until
 * isDataAvailable is true. Every field reads its value from aboutMeDataUiModel.aboutMeData, and
 * most name, date, gender, height and weight edits go through handlers or item factories that also
 * receive onValidateRequiredFields. Furigana names and height/weight are feature-flagged in and
 * out. A divider separates the personal fields from the account fields (password, email, phone),
 * which are read-only and either hand taps to callbacks or only display a value. Editable fields
 * are usually enabled only when not loading and in edit mode.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import height.HeightInput
import weight.WeightInput
import resources.StringResourceUtil
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.dorvedor.mon.R
import androidx.compose.ui.unit.dp
import com.dorvedor.remote.patient.model.GenderRemote
import form.FormTextField
import theme.Dimens
import theme.dividerColor

/**
 * The About me fields; the list is only shown once the data is available.
 */
@Composable
internal fun ProfileFields(
    isDataAvailable: Boolean,
    isFuriganaEnabled: Boolean,
    isHeightAndWeightSupported: Boolean,
    aboutMeDataUiModel: AboutMeViewModel.AboutMeDataUiModel,
    isLoading: Boolean,
    isInEditMode: Boolean,
    onValidateRequiredFields: () -> Unit,
    ageLimit: Int,
    dateOfBirthError: MutableState<Boolean>,
    focusManager: FocusManager,
    selectedGender: MutableState<GenderRemote>,
    onTimeZoneClicked: () -> Unit,
    onHeightChanged: (HeightInput) -> Unit,
    stringResourceUtil: StringResourceUtil,
    onWeightChanged: (WeightInput) -> Unit,
    onChangePasswordClicked: () -> Unit,
    onChangeEmailClicked: () -> Unit,
    textColor: Color,
    firstNameFilter: (String) -> String,
    onFirstNameChanged: (String) -> Unit,
) {
    // When this is false, the composable emits no UI at all, not even an empty list or
    // placeholder.
    if (isDataAvailable) {
        // The spacedBy arrangement supplies the gap between items, so individual items only pad
        // horizontally plus the outer top and bottom edges.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)
        ) {
            // The first name uses the caller's filter and change callback, while the other name
            // fields use AboutMe filters and change handlers built here from the ui model and
            // onValidateRequiredFields. As the first item it also carries the list's top padding.
            item {
                FormTextField(
                    value = aboutMeDataUiModel.aboutMeData.firstName,
                    label = stringResource(R.string.generic_FirstName),
                    modifier = Modifier.padding(start = Dimens.horizontalPadding, top = Dimens.horizontalPadding, end = Dimens.horizontalPadding),
                    enable = !isLoading && isInEditMode,
                    inputFilter = firstNameFilter,
                    onValueChange = onFirstNameChanged,
                    fieldDescription = stringResource(R.string.generic_FirstName)
                )
            }
            // The same flag also gates the furigana family name below. The two items sit in
            // different places in the list rather than next to each other.
            if (isFuriganaEnabled) {
                // A null furigana given name is shown as an empty field rather than being omitted.
                item {
                    FormTextField(
                        value = aboutMeDataUiModel.aboutMeData.furiganaGivenName ?: "",
                        label = stringResource(R.string.form_Field_FirstNameKatakana),
                        modifier = Modifier.padding(horizontal = Dimens.horizontalPadding),
                        enable = !isLoading && isInEditMode,
                        inputFilter = AboutMeFuriganaGivenNameFilter,
                        onValueChange = AboutMeFuriganaGivenNameChange(aboutMeDataUiModel, onValidateRequiredFields),
                        fieldDescription = stringResource(R.string.form_Field_FirstNameKatakana)
                    )
                }
            }
            item {
                // Enabled by edit mode alone, not by loading.
                FormTextField(
                    value = aboutMeDataUiModel.aboutMeData.lastName,
                    label = stringResource(R.string.generic_LastName),
                    modifier = Modifier.padding(horizontal = Dimens.horizontalPadding),
                    enable = isInEditMode,
                    inputFilter = AboutMeLastNameFilter,
                    onValueChange = AboutMeLastNameChange(aboutMeDataUiModel, onValidateRequiredFields),
                    fieldDescription = stringResource(R.string.generic_LastName)
                )
            }
            // This is the same isFuriganaEnabled check as above, so either both furigana fields
            // appear or neither does.
            if (isFuriganaEnabled) {
                item {
                    FormTextField(
                        value = aboutMeDataUiModel.aboutMeData.furiganaFamilyName ?: "",
                        label = stringResource(R.string.form_Field_LastNameKatakana),
                        modifier = Modifier.padding(horizontal = Dimens.horizontalPadding),
                        enable = !isLoading && isInEditMode,
                        inputFilter = AboutMeFuriganaFamilyNameFilter,
                        onValueChange = AboutMeFuriganaFamilyNameChange(aboutMeDataUiModel, onValidateRequiredFields),
                        fieldDescription = stringResource(R.string.form_Field_LastNameKatakana)
                    )
                }
            }
            // Each About me item factory is called with its inputs and then invoked with this item
            // scope. dateOfBirthError is a MutableState owned by the caller, so a write inside the
            // item is visible to the caller and the other way round.
            item {
                AboutMeDateOfBirthItem(
                    ageLimit,
                    aboutMeDataUiModel,
                    isLoading,
                    isInEditMode,
                    dateOfBirthError,
                    onValidateRequiredFields
                )(this)
            }
            // The gender item shares the caller's selectedGender state and the focusManager, so
            // the selection persists across recompositions of this list.
            item {
                AboutMeGenderItem(
                    isLoading,
                    isInEditMode,
                    focusManager,
                    selectedGender,
                    aboutMeDataUiModel,
                    onValidateRequiredFields
                )(this)
            }
            // Unlike the name, date, gender, height and weight items, this item gets no
            // onValidateRequiredFields, only the tap callback onTimeZoneClicked.
            item {
                AboutMeTimeZoneItem(
                    aboutMeDataUiModel,
                    isLoading,
                    isInEditMode,
                    onTimeZoneClicked
                )(this)
            }
            // A single flag gates both height and weight, so they appear together or not at all.
            if (isHeightAndWeightSupported) {
                item {
                    // The arguments are positional, and here edit mode comes before loading, the
                    // reverse of the date-of-birth and time-zone items, so keep the parameter
                    // order when editing.
                    AboutMeHeightItem(
                        aboutMeDataUiModel,
                        isInEditMode,
                        isLoading,
                        onHeightChanged,
                        onValidateRequiredFields,
                        stringResourceUtil
                    )(this)
                }
                item {
                    AboutMeWeightItem(
                        aboutMeDataUiModel,
                        isInEditMode,
                        isLoading,
                        onWeightChanged,
                        onValidateRequiredFields,
                        stringResourceUtil
                    )(this)
                }
            }
            // The spacer is full width with no horizontal inset and is filled with the divider
            // colour, drawing a thin line between the profile fields and the account fields.
            item {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(Dimens.dividerThickness)
                        .padding(horizontal = 0.dp)
                        .background(dividerColor())
                )
            }
            // The label switches with edit mode, but the accessibility description always uses the
            // edit-mode string.
            item {
                // The value is a fixed masked text; a tap hands over to onChangePasswordClicked.
                FormTextField(
                    value = stringResource(2131953137),
                    label = stringResource(if (isInEditMode) R.string.form_Field_Password_EditMode else R.string.form_Field_Password),
                    modifier = Modifier.padding(horizontal = Dimens.horizontalPadding),
                    enable = !isLoading && isInEditMode,
                    readOnly = true,
                    onClick = onChangePasswordClicked,
                    fieldDescription = stringResource(R.string.form_Field_Password_EditMode)
                )
            }
            // The email is displayed, but readOnly stops typing here, and onChangeEmailClicked
            // receives the tap instead.
            item {
                FormTextField(
                    value = aboutMeDataUiModel.aboutMeData.email,
                    label = stringResource(R.string.generic_Email),
                    modifier = Modifier.padding(horizontal = Dimens.horizontalPadding),
                    enable = !isLoading && isInEditMode,
                    readOnly = true,
                    onClick = onChangeEmailClicked,
                    fieldDescription = stringResource(R.string.generic_Email)
                )
            }
            // The phone field appears only when the number is non-null and non-empty. That makes
            // the ?: fallback below only a type requirement. Unlike password and email, it has no
            // onClick. As the last item it carries the bottom padding.
            if (!aboutMeDataUiModel.aboutMeData.phoneNumber.isNullOrEmpty()) {
                item {
                    FormTextField(
                        value = aboutMeDataUiModel.aboutMeData.phoneNumber ?: "",
                        label = stringResource(R.string.generic_Phone),
                        modifier = Modifier.padding(start = Dimens.horizontalPadding, end = Dimens.horizontalPadding, bottom = Dimens.horizontalPadding),
                        enable = !isLoading && isInEditMode,
                        readOnly = true,
                        placeholder = stringResource(R.string.form_Placeholder_None),
                        fieldDescription = stringResource(R.string.generic_Phone)
                    )
                }
            }
        }
    }
}
