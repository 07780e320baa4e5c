/*
 * Replaces the score-details UI state with an error state that keeps the current screen model but
 * puts a localized refresh-or-try-later message in it.
 */
package com.dorvedor.mon.presentation.workflow.patient.dashboard.score

import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.myair.eu1.R

fun TimelineErrorDismissCoroutine(viewModel: ScoreDetailsViewModel) {

        val refreshMessage = RMONApplication.getString(R.string.general_refresh_or_try_later_message)
        // copy changes only the message field.
        viewModel.uiState.value = ScoreDetailsViewModel.UiState.ErrorState(
            screenModel = viewModel.screenModel.copy(
                message = refreshMessage
            )
        )
}
