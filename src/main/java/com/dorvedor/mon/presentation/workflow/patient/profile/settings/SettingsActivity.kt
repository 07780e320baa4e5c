/*
 * Shows the settings screen in Compose, recomposed from the view model's state flow. Item clicks
 * go to a SettingsActionHandler built on this activity, and error dismissal goes back to the view
 * model. It also registers a ConsentCategoryReceiver over the view model for broadcasts whose
 * action is the PERFORMANCE consent category ID, from onCreate until onDestroy.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.settings

import Wd.ScreenNavigator
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.dorvedor.mon.data.controller.AnalyticsScreenName
import com.dorvedor.mon.utils.Transition
import unnamed.SettingsActionHandler

class SettingsActivity : ComponentActivity() {
    val viewModel: SettingsViewModel by viewModels { SettingsViewModel.factory }

    private var settingsReceiver: ConsentCategoryReceiver? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ScreenNavigator.setBackHandler(this) { ScreenNavigator.finishWithTransition(this, Transition.Push) }
        val actionHandler = SettingsActionHandler(this)
        setContent {
            val uiState by viewModel.stateFlow.collectAsState()
            SettingsScreen(
                uiState = uiState,
                onItemClick = actionHandler::handleAction,
                onBack = { ScreenNavigator.finishWithTransition(this, Transition.Push) },
                onErrorDismiss = viewModel::dismissError
            )
        }

        settingsReceiver = ConsentCategoryReceiver(viewModel)

        // From Android 13 (TIRAMISU) a receiver registered at runtime must declare whether it is
        // exported, and RECEIVER_NOT_EXPORTED keeps it from receiving other apps' broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(settingsReceiver, IntentFilter(ConsentCategory.PERFORMANCE.categoryID), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(settingsReceiver, IntentFilter(ConsentCategory.PERFORMANCE.categoryID))
        }
    }

    public override fun onDestroy() {
        // Pairs with the registration in onCreate and runs before super.onDestroy.
        settingsReceiver?.let(::unregisterReceiver)
        super.onDestroy()
    }

    public override fun onResume() {
        super.onResume()

        // Runs on every resume, so each return to this screen is logged.
        viewModel.logScreenName(this, AnalyticsScreenName.screenInfoByActivity, null)
    }

    companion object {
        /** The row the list opens at. */
        const val DEFAULT_INDEX = 0
    }
}
