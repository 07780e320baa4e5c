/*
 * Renders the patient's "About me" profile screen, switching between a read-only view and an edit
 * mode driven by the flags inside the UI model. AboutMeScreen holds two pieces of local Compose
 * state and builds a Scaffold whose top bar comes from TopBarContent and whose body comes from
 * BodyContent. BodyContent hands the model, the callbacks and the shared state on to
 * ProfileFields. Edits flow back either through the callbacks or by writing straight into the
 * model's data followed by a re-validation call, which updates the validity flag that enables the
 * Save action.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.compose.ToolbarType
import com.dorvedor.remote.patient.model.GenderRemote
import height.HeightInput
import icons.MenuBack
import resources.StringResourceUtil
import strings.truncate
import toolbar.ToolbarAction
import topbar.TopBar
import weight.WeightInput

/**
 * The opt-in is required for testTagsAsResourceId used below. Edit mode, field validity and the
 * profile data all come from the UI model, so changes to them reach the screen only when the
 * caller supplies an updated model or the mutated fields trigger recomposition.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AboutMeScreen(
    aboutMeDataUiModel: AboutMeViewModel.AboutMeDataUiModel,
    onBackPressed: () -> Unit,
    isHeightAndWeightSupported: Boolean,
    isFuriganaEnabled: Boolean,
    isDataAvailable: Boolean,
    isLoading: Boolean,
    ageLimit: Int,
    onChangePasswordClicked: () -> Unit,
    onChangeEmailClicked: () -> Unit,
    onEnableEditMode: () -> Unit,
    onClickSave: () -> Unit,
    onTimeZoneClicked: () -> Unit,
    onHeightChanged: (HeightInput) -> Unit,
    onWeightChanged: (WeightInput) -> Unit,
    onValidateRequiredFields: () -> Unit,
    stringResourceUtil: StringResourceUtil
) {
    // Read once here at composition time and passed down, so nested fields can move or clear focus
    // without reading the CompositionLocal themselves.
    val focusManager = LocalFocusManager.current
    val isInEditMode = aboutMeDataUiModel.isInEditMode
    val isRequiredFieldsValid = aboutMeDataUiModel.isRequiredFieldsValid
    // Remembered without a key, so it survives recompositions but resets when the screen leaves
    // composition. It is passed as a MutableState so ProfileFields can both set and read the
    // date-of-birth error.
    val dateOfBirthError = remember { mutableStateOf(false) }
    // Keyed on the model's gender, so a local selection persists across recompositions until the
    // model value changes. For example, if the model holds A and the user picks B, B stays; if the
    // model then becomes C, the state resets to C.
    val selectedGender = remember(aboutMeDataUiModel.aboutMeData.gender) { mutableStateOf(aboutMeDataUiModel.aboutMeData.gender) }

    // Setting testTagsAsResourceId on the root exposes every test tag in this subtree as a
    // resource id for UI automation.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true }
    ) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                TopBarContent(
                    isInEditMode = isInEditMode,
                    onClickSave = onClickSave,
                    isRequiredFieldsValid = isRequiredFieldsValid,
                    isLoading = isLoading,
                    onEnableEditMode = onEnableEditMode,
                    onBackPressed = onBackPressed
                )
            },
            containerColor = MaterialTheme.colorScheme.background,
            content = { innerPadding -> Box(Modifier.padding(innerPadding)) {
                // Wrapped in a Box padded with the Scaffold's innerPadding so the body is laid out
                // below the top bar rather than underneath it.
                BodyContent(
                    isDataAvailable = isDataAvailable,
                    isFuriganaEnabled = isFuriganaEnabled,
                    isHeightAndWeightSupported = isHeightAndWeightSupported,
                    aboutMeDataUiModel = aboutMeDataUiModel,
                    isLoading = isLoading,
                    isInEditMode = isInEditMode,
                    onValidateRequiredFields = onValidateRequiredFields,
                    ageLimit = ageLimit,
                    dateOfBirthError = dateOfBirthError,
                    focusManager = focusManager,
                    selectedGender = selectedGender,
                    onTimeZoneClicked = onTimeZoneClicked,
                    onHeightChanged = onHeightChanged,
                    stringResourceUtil = stringResourceUtil,
                    onWeightChanged = onWeightChanged,
                    onChangePasswordClicked = onChangePasswordClicked,
                    onChangeEmailClicked = onChangeEmailClicked
                )
            } }
        )
    }

}

/**
 * The title and action switch on edit mode. In edit mode, Save is enabled only when the fields are
 * valid and nothing is loading: with valid=true and loading=true it stays disabled. In view mode,
 * the edit icon is disabled only while loading, and the disabled scrim is shown for the same
 * condition.
 */
@Composable
private fun TopBarContent(
    isInEditMode: Boolean,
    onClickSave: () -> Unit,
    isRequiredFieldsValid: Boolean,
    isLoading: Boolean,
    onEnableEditMode: () -> Unit,
    onBackPressed: () -> Unit
) {
    TopBar(
        modifier = Modifier.fillMaxWidth(),
        title = if (isInEditMode) R.string.workflow_patient_about_me_edit_title else R.string.workflow_patient_about_me_view_title,
        navigationIcon = MenuBack(),
        onNavigationIconAction = onBackPressed,
        topBarAction = if (isInEditMode) ToolbarAction.Text(
            title = stringResource(R.string.common_save),
            isEnabled = isRequiredFieldsValid && !isLoading,
            action = onClickSave
        ) else ToolbarAction.Icon(
            icon = painterResource(id = R.drawable.ic_edit),
            action = onEnableEditMode,
            isEnabled = !isLoading
        ),
        stateDisabledScrim = isLoading,
        toolbarType = ToolbarType.PRIMARY
    )
}

/**
 * Stateless pass-through: all state arrives as parameters and every change leaves through
 * callbacks or the shared MutableState values.
 */
@Composable
private fun BodyContent(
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
    onChangeEmailClicked: () -> Unit
) {
    // The theme colour is read in composable scope, because MaterialTheme.colorScheme is only
    // available during composition, and it is then passed down as plain text colour.
    val onSurfaceColor = MaterialTheme.colorScheme.onSurface
    // The first-name handler writes into the model's data before invoking
    // onValidateRequiredFields. That order lets validation see the new value, so the Save button's
    // enabled state reflects the text just entered.
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // fields
        ProfileFields(
            aboutMeDataUiModel = aboutMeDataUiModel,
            onValidateRequiredFields = onValidateRequiredFields,
            onTimeZoneClicked = onTimeZoneClicked,
            textColor = onSurfaceColor,
            stringResourceUtil = stringResourceUtil,
            onChangePasswordClicked = onChangePasswordClicked,
            onChangeEmailClicked = onChangeEmailClicked,
            onHeightChanged = onHeightChanged,
            onWeightChanged = onWeightChanged,
            isFuriganaEnabled = isFuriganaEnabled,
            isHeightAndWeightSupported = isHeightAndWeightSupported,
            isDataAvailable = isDataAvailable,
            isLoading = isLoading,
            isInEditMode = isInEditMode,
            ageLimit = ageLimit,
            dateOfBirthError = dateOfBirthError,
            focusManager = focusManager,
            selectedGender = selectedGender,
            // first name input is limited to 50 characters
            firstNameFilter = { text -> truncate(50, text) },
            onFirstNameChanged = {
                aboutMeDataUiModel.aboutMeData.firstName = it
                onValidateRequiredFields.invoke()
            }
        )
    }
}
