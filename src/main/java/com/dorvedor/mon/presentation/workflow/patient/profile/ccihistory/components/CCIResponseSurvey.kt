/*
 * Renders a submitted survey as a centered vertical column: a no-response message when it has no
 * items, otherwise an optional date line followed by one item row per survey item. Both callbacks
 * are passed unchanged to every item row, so the caller decides how web and local actions are
 * handled.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.ccihistory.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.patient.profile.ccihistory.models.CCISurveyUiModels
import theme.Dimens

@Composable
fun CCIResponseSurvey(
    cciSurvey: CCISurveyUiModels.Survey,
    cciWebviewHandler: (String) -> Unit,
    cciLocalActionHandler: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With an empty item list, only the localized no-response text is shown, and the date line
        // is skipped even if one is set.
        if (cciSurvey.surveyItems.isEmpty()) {
            Text(
                text = LocalContext.current.getString(R.string.survey_no_response_was_submitted),
                style = MaterialTheme.typography.bodyMedium,
            )
        } else {
            // A null date text simply leaves the date line out.
            cciSurvey.formattedDateText?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // Items are drawn in list order, and each row fills the width because the caller's
            // modifier applies only to the outer column.
            cciSurvey.surveyItems.forEach { surveyItemUiModel ->
                CCIResponseSurveyItem(
                    cciSurveyItem = surveyItemUiModel,
                    cciWebviewHandler = cciWebviewHandler,
                    cciLocalActionHandler = cciLocalActionHandler,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
