/*
 * Renders the gender dropdown of the About Me list. The options are the labels of every
 * GenderRemote except UNKNOWN, resolved through genderLabelRes. The shown selection comes from the
 * caller's selectedGender state. When the user picks a label, it is mapped back to an enum entry
 * and written to both the model and the state, and then required-field validation runs. Collapsing
 * the dropdown clears focus without forcing it.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.focus.FocusManager
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.remote.patient.model.GenderRemote
import gender.genderLabelRes
import kotlinx.collections.immutable.toImmutableList
import form.FormDropdown
import theme.Dimens

internal class AboutMeGenderItem(

    private val isLoading: Boolean,
    private val isInEditMode: Boolean,
    private val focusManager: FocusManager,
    private val selectedGender: MutableState<GenderRemote>,
    private val aboutMeDataUiModel: AboutMeViewModel.AboutMeDataUiModel,
    private val onValidateRequiredFields: () -> Unit,

    ) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        val genderDropdownLabel = stringResource(
            id = selectedGender.value.genderLabelRes()
        )

        val genderHint = stringResource(R.string.hint_gender)

        // UNKNOWN is left out, so the user cannot choose it from this list, although
        // selectedGender's label is still shown whatever its value.
        val dropdownItem =
            GenderRemote.entries.filter { it != GenderRemote.UNKNOWN }
                .map { stringResource(id = it.genderLabelRes()) }
                .toImmutableList()

        // The selection lambda ignores the index and matches the label text against
        // RMONApplication.getString for each entry. first throws NoSuchElementException when
        // nothing matches, and when two entries share a label the one declared earlier wins.
        // Validation runs only after both the model and the state have been updated.
        FormDropdown(
            modifier = Modifier
                .padding(
                    start = Dimens.horizontalPadding,
                    end = Dimens.horizontalPadding,
                    bottom = Dimens.verticalPadding
                ),
            selectedLabel = genderDropdownLabel,
            labelText = genderHint,
            items = dropdownItem,
            onItemSelected = { _, label ->
                val gender = GenderRemote.entries.first { entry ->
                    RMONApplication.getString(entry.genderLabelRes()) == label
                }

                aboutMeDataUiModel.aboutMeData.gender = gender
                selectedGender.value = gender
                onValidateRequiredFields.invoke()
            },
            enable = !isLoading && isInEditMode,
            isError = false,
            fieldDescription = genderHint,
            onDropdownCollapsed = { focusManager.clearFocus(force = false) },
        )
    }
}
