/*
 * Tests three post-authentication screens under Robolectric against the in-process sign-in and
 * onboarding servers, with a user signed in before each test. Each screen is driven through its
 * widgets or Compose nodes until it finishes. Its result code and intent are then parsed with the
 * matching result contract, and state() reads the onboarding state from the server to confirm what
 * was stored. settle and awaitResult wait on conditions while letting Compose frames run, which
 * the Compose-based screens need.
 */
package com.dorvedor.onboarding.postauth.ui

import android.app.Activity
import android.app.Instrumentation
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.dorvedor.backend.ConsentStatus
import com.dorvedor.backend.OnboardingServer
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.presentation.workflow.patient.profile.waitUntil
import com.dorvedor.onboarding.postauth.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import result.PostAuthResult

@RunWith(RobolectricTestRunner::class)
class PostAuthScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signIn() {
        SignInService.reset()
        OnboardingServer.reset()
        // Each test starts from this session; tests that need no session sign out themselves.
        SignInService.signIn("riley.quinn@example.com", "Sleep-well-4", "device")
    }

    private fun <A : Activity> ActivityScenario<A>.awaitResult(): Instrumentation.ActivityResult {
        // Reading result fails until the activity has set one, so runCatching turns the read into
        // a condition to wait on.
        settle { runCatching { result }.isSuccess }
        return result
    }

    /** Runs the main looper and the compose frames until condition holds. */
    private fun settle(condition: () -> Boolean) = waitUntil {
        // Idles Compose on every check so that recompositions keep up with the state being waited
        // for.
        compose.waitForIdle()
        condition()
    }

    /**
     * !! fails the test when the server returns no data for the session.
     */
    private fun state() = OnboardingServer.getOnboardingState(SignInService.currentSession?.idToken).data!!

    @Test
    fun aWrongActivationCodeShowsItsErrorAndTheRightOneReturnsOk() {
        val activity = Robolectric.buildActivity(ValidateActivationCodeActivity::class.java).setup().get()
        val error = activity.findViewById<TextView>(R.id.activation_code_error)
        // Order matters here: the first and last codes share a message. The expired message
        // between them makes the last wait see fresh text rather than the text left by the first
        // code.
        mapOf("WRONG-1" to "The activation code is not valid.", "RQ3X-8V6T" to "The activation code has expired.", "AM5D-4W2N" to "The activation code is not valid.")
            .forEach { (code, message) ->
                activity.findViewById<EditText>(R.id.activation_code_input).setText(code)
                activity.findViewById<Button>(R.id.activation_code_submit).performClick()
                waitUntil { error.text.toString() == message }
            }
        // Wrong codes leave the screen open.
        assertFalse(activity.isFinishing)

        // A lower-case form of the code is accepted; the refused-session test below submits the
        // same code in upper case.
        activity.findViewById<EditText>(R.id.activation_code_input).setText("rq7k-2m9p")
        activity.findViewById<Button>(R.id.activation_code_submit).performClick()
        waitUntil { activity.isFinishing }
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(ValidationResult.ValidationStatus.Success, ValidateActivationCodeContract().parseResult(result.resultCode, result.resultIntent)!!.status)
        // A successful code also clears the server's additional-registration flag.
        assertFalse(state().additionalRegistrationRequired)
    }

    @Test
    fun activationCodeBackOrARefusedSessionReturnsCanceled() {
        val back = Robolectric.buildActivity(ValidateActivationCodeActivity::class.java).setup().get()
        back.onBackPressedDispatcher.onBackPressed()
        waitUntil { back.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).resultCode)
        // 0 is the value of Activity.RESULT_CANCELED.
        assertEquals(ValidationResult.ValidationStatus.Cancelled, ValidateActivationCodeContract().parseResult(0, shadowOf(back).resultIntent)!!.status)

        // With no session, even the valid code ends the screen with a Failed status.
        SignInService.signOut()
        val refused = Robolectric.buildActivity(ValidateActivationCodeActivity::class.java).setup().get()
        refused.findViewById<EditText>(R.id.activation_code_input).setText("RQ7K-2M9P")
        refused.findViewById<Button>(R.id.activation_code_submit).performClick()
        waitUntil { refused.isFinishing }
        assertEquals(ValidationResult.ValidationStatus.Failed, ValidateActivationCodeContract().parseResult(0, shadowOf(refused).resultIntent)!!.status)
    }

    @Test
    fun hipaaAcceptReturnsOkAndStoresTheConsentAfterTheTrackedView() {
        val scenario = ActivityScenario.launchActivityForResult(HipaaStatusActivity::class.java)
        // Logged on launch, before Accept is clicked, so the view is tracked ahead of the stored
        // consent.
        assertTrue(ShadowLog.getLogsForTag("analytics").any { it.msg.startsWith("screen_view") && "screen_hipaa_status" in it.msg })
        // Waits for the status text so the screen has loaded the consent before Accept is clicked.
        settle { compose.onAllNodesWithText("Status: not given").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Accept").performClick()
        val result = scenario.awaitResult()
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(HipaaStatusResult.Status.Accepted, HipaaStatusResultContract().parseResult(0, result.resultData)!!.status)
        assertEquals(ConsentStatus.ACCEPTED, state().hipaaConsent)
    }

    @Test
    fun hipaaBackReturnsCanceledAsDismissed() {
        val scenario = ActivityScenario.launchActivityForResult(HipaaStatusActivity::class.java)
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        val result = scenario.awaitResult()
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        assertEquals(HipaaStatusResult.Status.Dismissed, HipaaStatusResultContract().parseResult(0, result.resultData)!!.status)
        // Dismissing leaves the server's consent pending.
        assertEquals(ConsentStatus.PENDING, state().hipaaConsent)
    }

    @Test
    fun wizardBackGoesToThePreviousStepThenAsksToSignOut() {
        val scenario = ActivityScenario.launchActivityForResult(PostAuthActivity::class.java)
        // Reads the current step title and then runs action in the same onActivity call.
        fun step(action: (Activity) -> Unit = {}): String {
            var title = ""
            scenario.onActivity { title = it.findViewById<TextView>(R.id.postauth_step_title).text.toString(); action(it) }
            return title
        }
        step { it.findViewById<Button>(R.id.postauth_step_continue).performClick() }
        waitUntil { step() == "Step 2 of 5" }
        step { (it as PostAuthActivity).onBackPressedDispatcher.onBackPressed() }
        waitUntil { step() == "Step 1 of 5" }
        step { (it as PostAuthActivity).onBackPressedDispatcher.onBackPressed() }
        // Back on the first step asks to sign out instead of finishing.
        settle { compose.onAllNodesWithText("Do you want to sign out?").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Sign out").performClick()
        val result = scenario.awaitResult()
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        assertEquals(PostAuthResult.CANCELLED, PostAuthResultContract().parseResult(0, result.resultData))
        // Choosing sign out also ends the session.
        assertNull(SignInService.currentSession)
    }
}
