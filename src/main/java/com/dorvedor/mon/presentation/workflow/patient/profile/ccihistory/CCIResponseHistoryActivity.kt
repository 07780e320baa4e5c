/*
 * Shows the care check-in history in Compose, driven by the view model's uiState. The screen
 * receives data only in the Success state and null while loading or after a failure. A separate
 * flow observer routes Error states to RemoteErrorHandler, whose retry comes back through
 * remakeServerCall to load. Links open through ACTION_VIEW intents.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.ccihistory

import Wd.ScreenNavigator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import apptheme.RMONTheme
import com.dorvedor.mon.data.controller.AnalyticsScreenName
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.utils.Transition
import Ea.FlowObserver
import resource.Resource
import wb.RemoteErrorHandler

/** The patient's care check-in responses, newest first. */
class CCIResponseHistoryActivity : BaseActivity() {
    private val viewModel: CCIResponseHistoryViewModel by viewModels { CCIResponseHistoryViewModel.factory }

    override fun getBaseViewModel() = viewModel

    override fun remakeServerCall() = viewModel.load()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty View is set as the content, and the visible UI is drawn through composeView.
        setContentView(View(this))
        // The toolbar is hidden because the Compose screen supplies its own back action through
        // onBackClick.
        toolbar?.visibility = View.GONE
        ScreenNavigator.setBackHandler(this) { onHandleBackPress() }
        composeView?.setContent {
            RMONTheme {
                val uiState by viewModel.uiState.collectAsState()
                CCIResponseHistoryScreen(
                    data = (uiState as? Resource.Success)?.data,
                    cciWebviewHandler = { ScreenNavigator.startWithTransition(this, Intent(Intent.ACTION_VIEW, Uri.parse(it)), Transition.Push) },
                    cciLocalActionHandler = { ScreenNavigator.startWithTransition(this, Intent(Intent.ACTION_VIEW, Uri.parse(it)).setPackage(packageName), Transition.Push) },
                    onBackClick = ::onHandleBackPress
                )
            }
        }
        // Only Error states are handled here, and Loading and Success are left to the Compose
        // content.
        FlowObserver.observe(this, viewModel.uiState) { if (it is Resource.Error) RemoteErrorHandler.handle(this, it, viewModel) }
        // Runs on every creation, including after rotation, and resets the state to Loading first.
        viewModel.load()
    }

    override fun onResume() {
        super.onResume()
        // The screen name is logged on every resume, not only on the first display.
        viewModel.logScreenName(this, AnalyticsScreenName.screenInfoByActivity, null)
    }

    override fun onHandleBackPress() = ScreenNavigator.finishWithTransition(this, Transition.Push)
}
