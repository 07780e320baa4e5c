package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import height.HeightValue
import weight.WeightValue
import theme.LocalAppColors
import resources.StringResourceUtil
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import com.dorvedor.remote.patient.model.GenderRemote
import dimens.Dimens

/**
 * Scaffold content of the About Me screen; the list is only shown once the data is available.
 */
internal class AboutMeScreenContent(
    private val isDataAvailable: Boolean,
    private val isFuriganaEnabled: Boolean,
    private val isHeightAndWeightSupported: Boolean,
    private val aboutMeDataUiModel: AboutMeViewModel.AboutMeDataUiModel,
    private val isLoading: Boolean,
    private val isInEditMode: Boolean,
    private val onValidateRequiredFields: () -> Unit,
    private val ageLimit: Int,
    private val dateOfBirthError: MutableState<Boolean>,
    private val focusManager: FocusManager,
    private val selectedGender: MutableState<GenderRemote>,
    private val onTimeZoneClicked: () -> Unit,
    private val onHeightChanged: (HeightValue) -> Unit,
    private val stringResourceUtil: StringResourceUtil,
    private val onWeightChanged: (WeightValue) -> Unit,
    private val onChangePasswordClicked: () -> Unit,
    private val onChangeEmailClicked: () -> Unit,
) : @Composable ((PaddingValues) -> Unit) {
    /**
     * Implementing the composable function type lets an instance be passed straight in as the
     * scaffold's content lambda.
     */
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // When the data is not available nothing is emitted at all, so the scaffold shows no list
        // content until it is.
        if (isDataAvailable) {
            // The scaffold padding goes into contentPadding rather than a modifier, so items
            // scroll under the bars while the first and last items still rest clear of them.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(LocalAppColors.current.screenBackground),
                contentPadding = paddingValues,
                verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)
            ) {
                // These items have no keys, so each is identified by its position. Any conditional
                // item shifts the positions of every item after it.
                item {
                    AboutMeItem1(
                        isLoading,
                        isInEditMode,
                        aboutMeDataUiModel,
                        onValidateRequiredFields
                    )
                }
                // The same flag also gates AboutMeItem4 below. The two items sit in different
                // places in the list rather than next to each other, so their order relative to
                // AboutMeItem1 and AboutMeItem3 is set here.
                if (isFuriganaEnabled) {
                    item {
                        AboutMeItem2(
                            isLoading,
                            isInEditMode,
                            aboutMeDataUiModel,
                            onValidateRequiredFields
                        )
                    }
                }
                item {
                    AboutMeItem3(
                        aboutMeDataUiModel,
                        isInEditMode,
                        onValidateRequiredFields
                    )
                }
                if (isFuriganaEnabled) {
                    item {
                        AboutMeItem4(
                            isLoading,
                            isInEditMode,
                            aboutMeDataUiModel,
                            onValidateRequiredFields
                        )
                    }
                }
                item {
                    AboutMeItem5(
                        ageLimit,
                        aboutMeDataUiModel,
                        isLoading,
                        isInEditMode,
                        dateOfBirthError,
                        onValidateRequiredFields
                    )
                }
                item {
                    AboutMeItem6(
                        isLoading,
                        isInEditMode,
                        focusManager,
                        selectedGender,
                        aboutMeDataUiModel,
                        onValidateRequiredFields
                    )
                }
                item {
                    AboutMeItem7(
                        aboutMeDataUiModel,
                        isLoading,
                        isInEditMode,
                        onTimeZoneClicked
                    )
                }
                // Height and weight are added or left out together, always as a pair and in this
                // order.
                if (isHeightAndWeightSupported) {
                    item {
                        AboutMeItem8(
                            aboutMeDataUiModel,
                            isInEditMode,
                            isLoading,
                            onHeightChanged,
                            onValidateRequiredFields,
                            stringResourceUtil
                        )
                    }
                    item {
                        AboutMeItem9(
                            aboutMeDataUiModel,
                            isInEditMode,
                            isLoading,
                            onWeightChanged,
                            onValidateRequiredFields,
                            stringResourceUtil
                        )
                    }
                }
                // The divider is a list item of its own, so spacedBy puts the same gap above and
                // below it.
                item {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(Dimens.dividerHeight)
                            .padding(horizontal = 0.dp)
                            .background(LocalAppColors.current.divider)
                    )
                }
                item {
                    AboutMeItem10(
                        isInEditMode,
                        isLoading,
                        onChangePasswordClicked
                    )
                }
                item {
                    AboutMeItem11(
                        isLoading,
                        isInEditMode,
                        aboutMeDataUiModel,
                        onChangeEmailClicked
                    )
                }
                // Both a null and an empty phone number hide this row.
                if (!aboutMeDataUiModel.aboutMeData.phoneNumber.isNullOrEmpty()) {
                    item {
                        AboutMeItem12(
                            isLoading,
                            isInEditMode,
                            aboutMeDataUiModel
                        )
                    }
                }
            }
        }
    }
}
