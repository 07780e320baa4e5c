/*
 * Walks the screen that routes a newly signed-in user through onboarding, using Robolectric and
 * the shared sign-in, account and onboarding backends, which are reset before each test. One test
 * signs in on the login screen and follows the router through the five-step wizard, then through
 * the activation-code and consent screens, to the profile hub. The other test dismisses the
 * consent screen twice and signs out from the second confirmation dialog. The router starts each
 * screen for result, and the test sends the results back itself with receiveResult.
 * startedForResult waits for each launch and checks which screen it targets.
 */
package com.dorvedor.mon.presentation.workflow.authentication.onboarding

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.dorvedor.backend.AccountServer
import com.dorvedor.backend.OnboardingServer
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.authentication.login.LoginActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.UserProfileActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.waitUntil
import com.dorvedor.onboarding.postauth.ui.HipaaStatusActivity
import com.dorvedor.onboarding.postauth.ui.HipaaStatusResult
import com.dorvedor.onboarding.postauth.ui.HipaaStatusResultContract
import com.dorvedor.onboarding.postauth.ui.PostAuthActivity
import com.dorvedor.onboarding.postauth.ui.PostAuthResultContract
import com.dorvedor.onboarding.postauth.ui.ValidateActivationCodeActivity
import com.dorvedor.onboarding.postauth.ui.ValidateActivationCodeContract
import com.dorvedor.onboarding.postauth.ui.ValidationResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import result.PostAuthResult

@RunWith(RobolectricTestRunner::class)
class OnboardingWelcomeActivityTest {
    @Before
    fun setUp() {
        // These backends are called as shared objects, so they are reset here to clear anything an
        // earlier test left in them.
        SignInService.reset()
        AccountServer.reset()
        OnboardingServer.reset()
    }

    @Test
    fun anAccountWithStepsGoesFromSignInThroughTheWizardToTheHub() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_email_input).setText("riley.quinn@example.com")
        login.findViewById<EditText>(R.id.login_password_input).setText("Sleep-well-4")
        login.findViewById<Button>(R.id.login_button).performClick()
        var next: Intent? = null
        // nextStartedActivity removes the intent from Robolectric's queue, so it is captured
        // inside the poll, because a second call would not return it again; sign-in answers on
        // another thread, hence the wait.
        waitUntil { shadowOf(login).nextStartedActivity?.also { next = it } != null }
        assertEquals(OnboardingWelcomeActivity::class.java.name, next!!.component!!.className)

        // The router gets the login screen's intent so it sees the same extras.
        val router = Robolectric.buildActivity(OnboardingWelcomeActivity::class.java, next).setup().get()
        val wizardIntent = startedForResult(router, PostAuthActivity::class.java)
        val wizard = Robolectric.buildActivity(PostAuthActivity::class.java, wizardIntent).setup().get()
        // Each pass waits for the wizard's title for that step, e.g. step 0 waits for "FirstStep"
        // and step 4 for "FifthStep", and then presses Continue.
        repeat(5) { step ->
            waitUntil { wizard.title == "${listOf("First", "Second", "Third", "Fourth", "Fifth")[step]}Step" }
            wizard.findViewById<Button>(R.id.postauth_step_continue).performClick()
        }
        // After the fifth Continue the wizard finishes with its result.
        waitUntil { wizard.isFinishing }
        val wizardResult = shadowOf(wizard)
        assertEquals(Activity.RESULT_OK, wizardResult.resultCode)
        assertEquals(PostAuthResult.COMPLETE, PostAuthResultContract().parseResult(wizardResult.resultCode, wizardResult.resultIntent))
        // Finishing the wizard is recorded by the onboarding backend: the state read with the
        // current session's token no longer requires the survey.
        assertFalse(OnboardingServer.getOnboardingState(SignInService.currentSession!!.idToken).data!!.surveyRequired)

        // Robolectric does not pass results between activities, so the wizard's code and intent
        // are handed to the router here, as if the router had been resumed.
        shadowOf(router).receiveResult(wizardIntent, Activity.RESULT_OK, wizardResult.resultIntent)
        val codeIntent = startedForResult(router, ValidateActivationCodeActivity::class.java)
        // The activation-code screen is never built, and a Success result is given straight to the
        // router.
        shadowOf(router).receiveResult(codeIntent, Activity.RESULT_OK, Intent().putExtra(
            ValidateActivationCodeContract.RESULT_KEY, ValidationResult(ValidationResult.ValidationStatus.Success)))
        val hipaaIntent = startedForResult(router, HipaaStatusActivity::class.java)
        shadowOf(router).receiveResult(hipaaIntent, Activity.RESULT_OK, Intent().putExtra(
            HipaaStatusResultContract.RESULT_KEY, HipaaStatusResult(HipaaStatusResult.Status.Accepted, null)))
        // Once consent is Accepted, the router finishes and starts the hub.
        waitUntil { router.isFinishing }
        assertEquals(UserProfileActivity::class.java.name, shadowOf(router).nextStartedActivity.component!!.className)
    }

    @Test
    fun closingTheConsentAsksToSignOutEachTimeAndSignsOut() {
        // Signing in directly gives the router a session without going through the login screen.
        SignInService.signIn("riley.quinn@example.com", "Sleep-well-4", "device")
        // This extra makes the router open the consent status screen first.
        val intent = Intent().putExtra("onboarding_is_consent_type_hipaa", true)
        val router = Robolectric.buildActivity(OnboardingWelcomeActivity::class.java, intent).setup().get()
        val dismissed = Intent().putExtra(HipaaStatusResultContract.RESULT_KEY, HipaaStatusResult(HipaaStatusResult.Status.Dismissed, null))
        repeat(2) {
            // On the second pass this waits for the consent screen that the router opens again
            // after the first dialog's negative button.
            val hipaaIntent = startedForResult(router, HipaaStatusActivity::class.java)
            // Clearing the dialog record makes the wait below see only the dialog from this pass,
            // not the one left from the previous pass.
            ShadowDialog.reset()
            shadowOf(router).receiveResult(hipaaIntent, Activity.RESULT_CANCELED, dismissed)
            waitUntil { ShadowDialog.getLatestDialog() != null }
            // Each close has to log this analytics event, so it is checked on both passes.
            assertTrue(ShadowLog.getLogsForTag("analytics").last().msg.startsWith("consent_screen_close_pressed {feature=onboarding}"))
            // On the first pass the negative button keeps the user signed in.
            if (it == 0) (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { router.isFinishing }
        assertNull(SignInService.currentSession)
        val next = shadowOf(router).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // The login screen must replace the whole task, so that Back cannot return to onboarding.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    private fun startedForResult(router: Activity, screen: Class<*>): Intent {
        var started: Intent? = null
        // Captured inside the poll because nextStartedActivityForResult also removes the launch
        // from the queue.
        waitUntil { shadowOf(router).nextStartedActivityForResult?.intent?.also { started = it } != null }
        assertEquals(screen.name, started!!.component!!.className)
        return started!!
    }
}
