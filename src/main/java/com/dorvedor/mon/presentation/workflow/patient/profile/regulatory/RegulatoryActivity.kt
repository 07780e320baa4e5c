/*
 * Shows a regulatory screen with the app's software version and its UDI under a top bar, and logs
 * an analytics screen name on each resume. The system back handler and the toolbar's back icon
 * both call ScreenNavigator.finishWithTransition with Transition.Push, so both ways out behave
 * alike. The view model is used only for that logging.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.regulatory

import Wd.ScreenNavigator
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import apptheme.RMONTheme
import com.dorvedor.mon.R
import com.dorvedor.mon.data.controller.AnalyticsScreenName
import com.dorvedor.mon.data.objects.UDI
import com.dorvedor.mon.presentation.ui.base.LoggedInViewModel
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.ui.compose.ToolbarType
import com.dorvedor.mon.utils.Transition
import icons.MenuBack
import topbar.TopBar

class RegulatoryActivity : ComponentActivity() {

    /**
     * Built through LoggedInViewModel.Factory on first access, which here happens in onResume.
     */
    private val viewModel: LoggedInViewModel by viewModels { LoggedInViewModel.Factory }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so back presses finish with the Push transition from the start.
        ScreenNavigator.setBackHandler(this) { ScreenNavigator.finishWithTransition(this, Transition.Push) }
        setContent { RegulatoryContent(onBack = { ScreenNavigator.finishWithTransition(this, Transition.Push) }) }
    }

    public override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back to this screen from another logs it again.
        viewModel.logScreenName(this, AnalyticsScreenName.screenInfoByActivity, null)
    }
}

/** The regulatory labels of the app: its software version and its UDI. */
@Composable
private fun RegulatoryContent(onBack: () -> Unit) {
    // The top bar title and both labels come from string resources, while the version and UDI text
    // are read at composition time.
    RMONTheme {
        Scaffold(topBar = {
            TopBar(
                modifier = Modifier.fillMaxWidth(),
                title = R.string.regulatory_wrapped,
                navigationIcon = MenuBack(),
                onNavigationIconAction = onBack,
                toolbarType = ToolbarType.PRIMARY,
            )
        }) { paddingValues ->
            Column(modifier = Modifier.padding(paddingValues).padding(16.dp)) {
                Text(stringResource(R.string.app_info_1_wrapped), style = MaterialTheme.typography.titleSmall)
                Text(RMONApplication.getAppVersion(), modifier = Modifier.padding(bottom = 16.dp))
                Text(stringResource(R.string.udi), style = MaterialTheme.typography.titleSmall)
                // A new UDI is built on each recomposition and shown through its toString.
                Text(UDI().toString())
            }
        }
    }
}
