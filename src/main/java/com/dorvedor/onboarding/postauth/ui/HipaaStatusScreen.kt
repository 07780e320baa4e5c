/*
 * Shows the HIPAA consent text and lets the user accept it, by reading two state flows of
 * HipaaStatusViewModel. Until the server's status arrives, only the title and the text are shown;
 * after that, the status line and one button appear. The button always calls accept, and the view
 * model chooses between completing at once and sending the acceptance. When resultState turns into
 * a Success, an effect hands its data to the activity, which finishes.
 */
package com.dorvedor.onboarding.postauth.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorvedor.backend.ConsentStatus
import com.dorvedor.onboarding.postauth.R
import resource.Resource

/** The HIPAA consent: what it is, its status, and the button that accepts it. */
@Composable
fun HipaaStatusScreen(activity: HipaaStatusActivity) {
    // Scoping to the activity keeps one view model across recompositions, so its init request runs
    // once for the activity and not on every recomposition.
    val viewModel: HipaaStatusViewModel = viewModel(viewModelStoreOwner = activity, factory = HipaaStatusViewModel.Factory)
    val result by viewModel.resultState.collectAsState()
    val status by viewModel.consentStatus.collectAsState()
    // Keyed on result, the effect runs again each time resultState changes. Null and anything
    // other than Success do nothing.
    LaunchedEffect(result) {
        (result as? Resource.Success)?.let { HipaaStatusActivity.setResultAndFinish(activity, it.data) }
    }
    // Any non-null status other than ConsentStatus.ACCEPTED shows as pending and offers Accept.
    val accepted = status == ConsentStatus.ACCEPTED
    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(stringResource(R.string.hipaa_status_title), style = MaterialTheme.typography.headlineSmall)
            Text(stringResource(R.string.hipaa_status_text))
            // The button waits for the first answer because accept sends an acceptance whenever
            // the stored status is not ACCEPTED, null included.
            if (status != null) {
                Text(stringResource(if (accepted) R.string.hipaa_status_accepted else R.string.hipaa_status_pending))
                // When accepted, the button reads Done and accept completes without a request.
                // Otherwise it reads Accept and calls the server.
                Button(onClick = viewModel::accept, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(if (accepted) R.string.hipaa_status_done else R.string.hipaa_status_accept))
                }
            }
        }
    }
}
