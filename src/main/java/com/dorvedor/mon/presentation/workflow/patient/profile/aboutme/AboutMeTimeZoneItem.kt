/*
 * Shows the model's time zone, formatted by TimeZoneFormatter, in a read-only text field of the
 * About Me list. The text cannot be typed into. A click calls onTimeZoneClicked, which leaves
 * picking a new zone to the caller. The field is enabled only when not loading and in edit mode.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorvedor.mon.R
import form.FormTextField
import timezone.TimeZoneFormatter
import theme.Dimens

internal class AboutMeTimeZoneItem(

    private val aboutMeDataUiModel: AboutMeViewModel.AboutMeDataUiModel,

    private val isLoading: Boolean,

    private val isInEditMode: Boolean,

    private val onTimeZoneClicked: () -> Unit

) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {

        // The same string resource serves as both the visible label and the accessibility
        // description.
        FormTextField(
            value = TimeZoneFormatter.format(aboutMeDataUiModel.aboutMeData.timeZone),
            label = stringResource(R.string.edit_my_details_time_zone_title),
            modifier = Modifier.padding(
                horizontal = Dimens.horizontalPadding,
                vertical = Dimens.verticalPadding
            ),
            enable = !isLoading && isInEditMode,
            readOnly = true,
            onClick = onTimeZoneClicked,
            fieldDescription = stringResource(R.string.edit_my_details_time_zone_title)
        )
    }
}
