/*
 * Hosts a multi-step post-authentication flow whose behaviour is driven by PostAuthViewModel. Back
 * presses go to the view model. A sign-out flag from the view model shows or hides a Compose
 * confirmation dialog. Screen events choose which step fragment fills the container. A non-null
 * result sets the activity result and finishes the activity. Both flow collections run only while
 * the activity is at least STARTED.
 */
package com.dorvedor.onboarding.postauth.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import appinjection.localizerProvider
import com.dorvedor.onboarding.postauth.R
import dialog.ConfirmationDialog
import fifthstep.FifthStepFragment
import firststep.FirstStepFragment
import fourthstep.FourthStepFragment
import kotlinx.coroutines.launch
import localization.Localizer
import result.PostAuthResult
import secondstep.SecondStepFragment
import statebinding.bindState
import thirdstep.ThirdStepFragment

class PostAuthActivity :
    AppCompatActivity(R.layout.activity_postauth) {
    /**
     * The view model is built through PostAuthViewModel.Factory and is retained across
     * configuration changes, so the flows collected below outlive a recreated activity.
     */
    private val viewModel: PostAuthViewModel by viewModels { PostAuthViewModel.Factory }
    private val strings: Localizer? by
    lazy {
        // Yields null when no application is available; the dialog texts then fall back to empty
        // strings through orEmpty.
        application?.let { localizerProvider(it) }?.localizer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The callback is created enabled, so every system back press is routed to
        // viewModel.onBackPressed instead of the default finish.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onBackPressed()
                }
            },
        )
        val composeView = findViewById<ComposeView>(R.id.compose_view)
        composeView.setContent {
            var showDialog by remember { mutableStateOf(value = false) }
            // Keyed on Unit, so the collection starts once per composition and mirrors each
            // emitted visibility into showDialog.
            LaunchedEffect(Unit) {
                viewModel.signOutDialogVisible.collect { visible ->
                    showDialog = visible
                }
            }
            if (showDialog) {
                // Confirm calls signOut and dismiss calls dismissSignOut. The dialog disappears
                // only when signOutDialogVisible later emits false.
                ConfirmationDialog(
                    message = strings?.text("sign_out_confirmation_text").orEmpty(),
                    confirm = strings?.text("sign_out_confirm").orEmpty(),
                    onConfirmClicked = { viewModel.signOut() },
                    dismiss = strings?.text("sign_out_cancel").orEmpty(),
                    onDismissClicked = { viewModel.dismissSignOut() },
                )
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Null results are ignored. COMPLETE maps to RESULT_OK, while CANCELLED and
                // UNKNOWN map to RESULT_CANCELED. In every case the result itself travels in the
                // intent extra, and the activity then finishes.
                viewModel.results.flow.collect { result ->
                    if (result != null) {
                        setResult(
                            when (result) {
                                PostAuthResult.COMPLETE -> RESULT_OK
                                PostAuthResult.CANCELLED, PostAuthResult.UNKNOWN -> RESULT_CANCELED
                            },
                            Intent().putExtra("com.dorvedor.onboarding.postauth.ui.PostAuthResultContract.RESULT_KEY", result),
                        )
                        finish()
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each Screen value maps to one fragment class. Adding a Screen value means
                // extending both when expressions.
                viewModel.events.flow.collect { event ->
                    val fragmentClass =
                        when (event) {
                            PostAuthViewModel.Screen.FirstStep -> FirstStepFragment::class.java
                            PostAuthViewModel.Screen.FourthStep -> FourthStepFragment::class.java
                            PostAuthViewModel.Screen.SecondStep -> SecondStepFragment::class.java
                            PostAuthViewModel.Screen.ThirdStep -> ThirdStepFragment::class.java
                            PostAuthViewModel.Screen.FifthStep -> FifthStepFragment::class.java
                        }
                    // Reuse an already added fragment of the target type before creating a new one.
                    val fragment =
                        supportFragmentManager.fragments
                            .find { existing -> existing.javaClass == fragmentClass }
                            ?: when (event) {
                                PostAuthViewModel.Screen.FirstStep -> FirstStepFragment()
                                PostAuthViewModel.Screen.FourthStep -> FourthStepFragment()
                                PostAuthViewModel.Screen.SecondStep -> SecondStepFragment()
                                PostAuthViewModel.Screen.ThirdStep -> ThirdStepFragment()
                                PostAuthViewModel.Screen.FifthStep -> FifthStepFragment()
                            }
                    // Replacing with an existing instance keeps that fragment's state. commit is
                    // asynchronous, so the swap happens after this collector returns.
                    supportFragmentManager
                        .beginTransaction()
                        .setReorderingAllowed(true)
                        .replace(R.id.fragment_container_view, fragment, null)
                        .commit()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Called on every start, with a lambda that reads viewModel.state when it is invoked.
        bindState(this) { viewModel.state }
    }
}
