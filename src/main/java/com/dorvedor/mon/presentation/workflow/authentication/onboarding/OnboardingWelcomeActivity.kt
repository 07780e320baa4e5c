/*
 * Walks the account through the onboarding screens that its view model chooses, and decides after
 * sign-in whether onboarding is needed at all. The view model emits steps on routes. show launches
 * each step's activity-result contract, and each result either advances the view model or asks it
 * to offer a sign-out. The last step shown is remembered so that cancelling the sign-out dialog
 * can relaunch it. intentAfterSignIn reads the server's onboarding state off the main thread and
 * packs its flags into extras for this activity.
 */
package com.dorvedor.mon.presentation.workflow.authentication.onboarding

import Ob.DialogHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorvedor.backend.OnboardingServer
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.R
import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.workflow.authentication.login.LoginActivity
import com.dorvedor.mon.presentation.workflow.authentication.onboarding.OnboardingWelcomeActivityViewModel.LogoutDialogState
import com.dorvedor.mon.presentation.workflow.authentication.onboarding.OnboardingWelcomeActivityViewModel.OnboardingStep
import com.dorvedor.mon.presentation.workflow.patient.profile.UserProfileActivity
import com.dorvedor.onboarding.postauth.ui.HipaaStatusResult
import com.dorvedor.onboarding.postauth.ui.HipaaStatusResultContract
import com.dorvedor.onboarding.postauth.ui.PostAuthResultContract
import com.dorvedor.onboarding.postauth.ui.ValidateActivationCodeContract
import com.dorvedor.onboarding.postauth.ui.ValidationResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.PostAuthResult

/**
 * The onboarding step router's host: each step the account has still to do after sign-in runs on
 * its screen, and the hub follows when none is left. A step closed without its result asks
 * whether to sign out.
 */
class OnboardingWelcomeActivity : AppCompatActivity() {
    private val viewModel: OnboardingWelcomeActivityViewModel by viewModels {
        OnboardingWelcomeActivityViewModel.VIEW_MODEL_FACTORY
    }
    /**
     * This is null until the first route arrives; in that case, cancelling the sign-out dialog
     * relaunches nothing.
     */
    private var step: OnboardingStep? = null

    /**
     * Any result other than COMPLETE, including a screen closed without one, signs out at once,
     * without the dialog the later steps offer.
     */
    private val postAuth = registerForActivityResult(PostAuthResultContract()) { result ->
        if (result == PostAuthResult.COMPLETE) viewModel.goToNextStep() else logout()
    }
    /**
     * A null result, as from a screen closed without one, counts as failure and leads to the
     * sign-out question.
     */
    private val activationCode = registerForActivityResult(ValidateActivationCodeContract()) { result ->
        if (result?.status == ValidationResult.ValidationStatus.Success) viewModel.goToNextStep() else viewModel.onCloseRequested()
    }
    /**
     * Accepted and Completed both advance; any other status, or a null result, leads to the
     * sign-out question.
     */
    private val hipaaStatus = registerForActivityResult(HipaaStatusResultContract()) { result ->
        when (result?.status) {
            HipaaStatusResult.Status.Accepted, HipaaStatusResult.Status.Completed -> viewModel.goToNextStep()
            else -> viewModel.onCloseRequested()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // repeatOnLifecycle starts both collections on each start and cancels them on stop, so no
        // step is launched while the activity is in the background. Routes are collected in their
        // own launch because the dialog collection below suspends.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.routes.collect(::show) }
                viewModel.logoutDialogStateFlow.collect { if (it == LogoutDialogState.SHOW) showLogoutDialog() }
            }
        }
    }

    private fun show(route: OnboardingStep) {
        step = route
        when (route) {
            OnboardingStep.OnboardingWelcome -> postAuth.launch(Unit)
            OnboardingStep.AdditionalRegistration -> activationCode.launch(Unit)
            OnboardingStep.HipaaPitch -> hipaaStatus.launch(Unit)
            // The status screen stores the consent it accepts.
            OnboardingStep.HipaaConsent -> viewModel.goToNextStep()
            // Opens the hub and removes this activity from the back stack.
            OnboardingStep.Finish -> {
                startActivity(Intent(this, UserProfileActivity::class.java))
                finish()
            }
        }
    }

    private fun showLogoutDialog() {
        DialogHelper.showConfirmDialog(
            this,
            getString(R.string.log_out),
            getString(R.string.log_out_details),
            null,
            {
                // Cancel resets the dialog state, then relaunches the step that was closed.
                viewModel.onLogoutDialogDismissed()
                step?.let(::show)
            },
            null,
            { logout() },
            getString(R.string.cancel),
            null,
            null,
            false,
            R.string.log_out,
            viewModel,
            LOGOUT_REQUEST_CODE
        )
    }

    /** Ends the session and returns to the sign-in screen, in a task of its own. */
    private fun logout() {
        // The session and the equipment data are cleared before the sign-in screen starts.
        SignInService.signOut()
        RMONApplication.getAppComponent().equipmentRepository.reset()
        viewModel.logEvent(AnalyticsEvent.LOGGED_OUT)
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    companion object {
        private const val LOGOUT_REQUEST_CODE = 1

        /**
         * Where sign-in leads: the onboarding steps the account has still to do, as the server
         * holds them, or the hub when none is left.
         */
        suspend fun intentAfterSignIn(context: Context): Intent {
            // The server call runs on the IO dispatcher and the caller resumes on its own context,
            // which is why LoginActivity calls this from a coroutine.
            val state = withContext(Dispatchers.IO) {
                OnboardingServer.getOnboardingState(SignInService.currentSession?.idToken)
            }.data
            // Example: no state at all, or all three flags false, sends the user straight to the
            // hub; any one flag true opens onboarding.
            if (state == null || !(state.surveyRequired || state.additionalRegistrationRequired || state.hipaaConsentRequired)) {
                return Intent(context, UserProfileActivity::class.java)
            }
            return Intent(context, OnboardingWelcomeActivity::class.java).putExtras(
                bundleOf(
                    "onboarding_survey_required" to state.surveyRequired,
                    "onboarding_additional_registration_required" to state.additionalRegistrationRequired,
                    "onboarding_is_consent_type_hipaa" to state.hipaaConsentRequired,
                    "onboarding_hipaa_content_url" to state.hipaaContentUrl
                )
            )
        }
    }
}
