/*
 * Stacks the question and then the answer, and adds a "learn more" button only when the item has a
 * link. The button sends the link to one of the two handlers given by the caller.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.ccihistory.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.patient.profile.ccihistory.models.CCISurveyUiModels

/** A question and its answer; a link opens in the web view (http) or as an in-app action. */
@Composable
fun CCIResponseSurveyItem(
    cciSurveyItem: CCISurveyUiModels.SurveyItem,
    cciWebviewHandler: (String) -> Unit,
    cciLocalActionHandler: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier) {
        Text(cciSurveyItem.question, style = MaterialTheme.typography.titleSmall)
        Text(cciSurveyItem.answer, style = MaterialTheme.typography.bodyMedium)
        cciSurveyItem.link?.let { link ->
            TextButton(onClick = { if (link.startsWith("http")) cciWebviewHandler(link) else cciLocalActionHandler(link) }) {
                Text(stringResource(R.string.cci_history_learn_more))
            }
        }
    }
}
