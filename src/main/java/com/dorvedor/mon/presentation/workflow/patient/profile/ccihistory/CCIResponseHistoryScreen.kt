package com.dorvedor.mon.presentation.workflow.patient.profile.ccihistory

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.compose.ToolbarType
import com.dorvedor.mon.presentation.workflow.patient.profile.ccihistory.components.CCIResponseSurvey
import com.dorvedor.mon.presentation.workflow.patient.profile.ccihistory.models.CCISurveyUiModels
import theme.AppTheme
import theme.Dimens
import theme.Variant
import theme.dividerColor
import toolbar.Toolbar
import variants.DefaultVariant

@Composable
fun CCIResponseHistoryScreen(
  data: CCISurveyUiModels.CCISurveyData?,
  cciWebviewHandler: (String) -> Unit,
  cciLocalActionHandler: (String) -> Unit,
  onBackClick: () -> Unit
) {
  Scaffold(
    topBar = {
      Surface {
        Toolbar(
          modifier = Modifier.fillMaxWidth(),
          text = R.string.cci_history,
          navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
          onBack = onBackClick,
          toolbarType = ToolbarType.PRIMARY
        )
      }
    }, containerColor = MaterialTheme.colorScheme.surface
  ) { innerPadding ->
    LazyColumn(
      modifier = Modifier
        .fillMaxSize()
        .padding(
          start = Dimens.screenHorizontal,
          end = Dimens.screenHorizontal,
          top = Dimens.screenVertical,
        ),
      contentPadding = innerPadding
    ) {
      // Null data or a null survey list adds no survey items and is not an error; only the footer
      // then renders.
      data?.surveysSortedByDescending?.let { list ->
        list.forEachIndexed { index, survey ->
          item {
            // Each survey and its divider share one lazy item, so they scroll and recycle
            // together.
            CCIResponseSurvey(
              survey = survey,
              cciWebviewHandler = cciWebviewHandler,
              cciLocalActionHandler = cciLocalActionHandler,
              modifier = Modifier.padding(vertical = Dimens.screenVertical)
            )
            // Dividers go only between surveys, never after the last: three surveys give dividers
            // under indices 0 and 1.
            if (index != list.lastIndex) {
              HorizontalDivider(
                color = dividerColor(),
                modifier = Modifier
                  .fillMaxWidth()
                  .padding(vertical = Dimens.screenVertical)
              )
            }
          }
        }
      }
      // The footer is added outside the survey block, so it always shows, even with no data.
      item {
        CCIResponseHistoryFooter()
      }
    }
  }
}

@Composable
private fun CCIResponseHistoryScreenPreview(variant: Variant?) = AppTheme(variant ?: DefaultVariant) {
  CCIResponseHistoryScreenPreviewContent()
}
