/*
 * Hosts the HIPAA status Compose screen and sends its outcome back to the activity that launched
 * it. A back press does not close the activity directly. Instead it pushes a Dismissed result into
 * the view model's resultState. setResultAndFinish turns a result into an activity result code
 * plus an extra, then closes the activity. A screen view is tracked on each resume.
 */
package com.dorvedor.onboarding.postauth.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import apptheme.RMONTheme
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import kotlinx.coroutines.flow.update
import resource.Resource
import screens.hipaaStatusProperties
import tracking.trackScreenView

class HipaaStatusActivity : ComponentActivity() {
    companion object {
        fun setResultAndFinish(activity: HipaaStatusActivity, result: HipaaStatusResult) {
            // Accepted and Completed map to RESULT_OK, and Dismissed and Cancelled map to
            // RESULT_CANCELED; because this when is an expression without else, any new status
            // must be mapped here before the code compiles.
            val activityResult = when (result.status) {
                HipaaStatusResult.Status.Accepted,
                HipaaStatusResult.Status.Completed -> Activity.RESULT_OK
                HipaaStatusResult.Status.Dismissed,
                HipaaStatusResult.Status.Cancelled -> Activity.RESULT_CANCELED
            }
            // The whole result travels as an extra so the caller can tell Dismissed from
            // Cancelled, which share a result code.
            activity.setResult(
                activityResult,
                Intent().putExtra("com.dorvedor.onboarding.postauth.ui.HipaaStatusResultContract.RESULT_KEY", result)
            )
            activity.finish()
        }
    }

    private val dependencies by lazy {
        application?.let { RMONApplication.getAppComponent() }
    }

    private val viewModel: HipaaStatusViewModel by viewModels {
        HipaaStatusViewModel.Factory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back press ends the flow as dismissed
                viewModel.resultState.update {
                    Resource.Success(HipaaStatusResult(HipaaStatusResult.Status.Dismissed, null))
                }
            }
        })

        setContent {
            RMONTheme {
                HipaaStatusScreen(activity = this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from the background logs another view.
        trackScreenView(viewModel.tracker, this, hipaaStatusProperties, null)
    }
}
