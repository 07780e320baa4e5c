package com.dorvedor.mon.presentation.workflow.patient.profile.ccihistory.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import Da.DefaultPreviewVariant
import E.Arrangement
import Ea.DownloadDataSpacing
import Ea.LocalAppTheme
import Ea.PreviewVariant
import Ea.ThemePreviewWrapper
import Z.MaterialTheme
import Z.Surface
import Z.Text
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.patient.profile.ccihistory.models.CCISurveyUiModels
import hh.Unit
import p0.Alignment

@Composable
fun CCIResponseSurvey(
    cciSurvey: CCISurveyUiModels.Survey,
    cciWebviewHandler: (String) -> Unit,
    cciLocalActionHandler: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(DownloadDataSpacing.itemSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An empty item list shows only the no-response message. The date text is skipped here
        // even when it is set.
        if (cciSurvey.surveyItems.isEmpty()) {
            Text(
                text = LocalContext.current.getString(R.string.survey_no_response_was_submitted),
                style = LocalAppTheme.current.bodyText.textStyle(),
            )
        } else {
            // The date line appears only when items exist and the text is non-null. Otherwise
            // nothing takes its place, so there is no blank gap.
            cciSurvey.formattedDateText?.let {
                Text(
                    text = it,
                    style = LocalAppTheme.current.bodyText.textStyle(),
                )
            }
            // Items render in list order, each at full width. Both handlers pass through
            // unchanged, so the String each one receives comes from the item.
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

@Composable
private fun CCIResponseSurveyGroupPreview(variant: PreviewVariant?) {
    val context = LocalContext.current
    // A null variant falls back to DefaultPreviewVariant.
    ThemePreviewWrapper(variant = variant ?: DefaultPreviewVariant) {
        Surface(color = MaterialTheme.colorScheme.background) {
            SurveyPreviewUtils.groupPreviewContent(context)
        }
    }
}

@Composable
private fun CCIResponseSurveyGroupMultiAnswersPreview() {
    val context = LocalContext.current
    ThemePreviewWrapper(variant = PreviewVariant.LIGHT) {
        Surface(color = MaterialTheme.colorScheme.background) {
            SurveyPreviewUtils.multiAnswersPreviewContent(context)
        }
    }
}

@Composable
private fun CCIResponseSurveyGroupNoAnswersPreview() {
    val context = LocalContext.current
    ThemePreviewWrapper(variant = PreviewVariant.LIGHT) {
        Surface(color = MaterialTheme.colorScheme.background) {
            SurveyPreviewUtils.noAnswersPreviewContent(context)
        }
    }
}
