/*
 * Shows CCI survey response history as a scrolling list under a top bar with a back action. Both
 * string handlers pass unchanged into every survey row, and onBackClick fires from the top bar's
 * navigation icon. Surveys follow the order of surveysSortedByDescending, with dividers between
 * them, and a footer always ends the list.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.ccihistory

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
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
import icons.MenuBack
import theme.Dimens
import theme.dividerColor
import topbar.TopBar

@Composable
fun CCIResponseHistoryScreen(
  data: CCISurveyUiModels.CCISurveyData?,
  cciWebviewHandler: (String) -> Unit,
  cciLocalActionHandler: (String) -> Unit,
  onBackClick: () -> Unit
) {
  // The Scaffold's inner padding becomes the list's content padding so rows start below the top
  // bar; the modifier padding adds side and top margins on top of it.
  Scaffold(
    topBar = {
      Surface {
        TopBar(
          modifier = Modifier.fillMaxWidth(),
          title = R.string.cci_history,
          navigationIcon = MenuBack(),
          onNavigationIconAction = onBackClick,
          toolbarType = ToolbarType.PRIMARY
        )
      }
    }, containerColor = MaterialTheme.colorScheme.surface
  ) { innerPadding ->
    LazyColumn(
      modifier = Modifier
        .fillMaxSize()
        .padding(
          start = Dimens.horizontalPadding,
          end = Dimens.horizontalPadding,
          top = Dimens.verticalPadding,
        ),
      contentPadding = innerPadding
    ) {
      // If data or its sorted list is null, no survey items are emitted and only the footer shows.
      data?.surveysSortedByDescending?.let { list ->
        list.forEachIndexed { index, survey ->
          item {
            CCIResponseSurvey(
              cciSurvey = survey,
              cciWebviewHandler = cciWebviewHandler,
              cciLocalActionHandler = cciLocalActionHandler,
              modifier = Modifier.padding(vertical = Dimens.verticalPadding)
            )
            // Dividers sit only between rows: with three surveys, indices 0 and 1 get one, index 2
            // (lastIndex) does not.
            if (index != list.lastIndex) {
              HorizontalDivider(
                color = dividerColor(),
                modifier = Modifier
                  .fillMaxWidth()
                  .padding(vertical = Dimens.verticalPadding)
              )
            }
          }
        }
      }
      // Added outside the null check, so the footer appears even when there are no surveys.
      item {
        CCIResponseHistoryFooter()
      }
    }
  }
}
