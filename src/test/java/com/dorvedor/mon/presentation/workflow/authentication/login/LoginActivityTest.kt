/*
 * Exercises LoginActivity under Robolectric against the in-process SignInService: sign-in, field
 * errors, button events, fingerprint state, frozen accounts, and the passcode second factor. Each
 * test starts from a reset service and a fresh activity. Results of background work are reached
 * through idleUntil, which idles the main looper and then polls a condition. The passcode the
 * service sends is read back from its log, so the last log entry under the SignInService tag
 * always holds the code to type.
 */
package com.dorvedor.mon.presentation.workflow.authentication.login

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.R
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
import unnamed.FingerprintEntry
import viewmodel.ActivityViewModelLookup

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private lateinit var activity: LoginActivity

    @Before
    fun start() {
        SignInService.reset()
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Idles the main looper and checks the condition up to 200 times, sleeping 10 ms between
     * tries. This gives work that finishes off the main thread about two seconds to post its
     * result.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not reached")
    }

    private fun signIn(email: String, password: String) {
        view<EditText>(R.id.login_email_input).setText(email)
        view<EditText>(R.id.login_password_input).setText(password)
        view<Button>(R.id.login_button).performClick()
    }

    private fun alertText() = shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString()

    /**
     * The sent passcode is the last six characters of the service's latest log message.
     */
    private fun sentPasscode() = ShadowLog.getLogsForTag("SignInService").last().msg.takeLast(6)

    private fun openPasscodeScreen() {
        signIn("jamie.lee@example.com", "Sleep-well-2")
        idleUntil { activity.findViewById<View>(R.id.mfa_passcode_input) != null }
    }

    @Test
    fun signInWithGoodCredentialsStartsTheSession() {
        signIn("alex.morgan@example.com", "Sleep-well-1")
        // The button is still enabled right after the click, before sign-in completes.
        assertTrue(view<Button>(R.id.login_button).isEnabled)
        idleUntil { SignInService.currentSession != null }
        assertEquals("alex.morgan@example.com", SignInService.currentSession!!.email)
        // ActivityViewModelLookup gives the activity's own LoginViewModel, so its latest event can
        // be read.
        assertEquals(LoginEvent.LOGIN_OK, ActivityViewModelLookup.get(activity, LoginViewModel::class.java).loginEvent.value)
    }

    @Test
    fun buttonsEmitTheirEvents() {
        val viewModel = ActivityViewModelLookup.get(activity, LoginViewModel::class.java)
        // Each click sets the view model's event. The fingerprint button reports
        // FINGERPRINT_NOT_SETUP here because no fingerprint has been saved yet.
        mapOf(
            R.id.support_button to LoginEvent.CLICK_SUPPORT,
            R.id.country_selection to LoginEvent.CLICK_COUNTRY_SELECTION,
            R.id.login_forgot_password to LoginEvent.CLICK_FORGOT_PASSWORD,
            R.id.fingerprint_button to LoginEvent.FINGERPRINT_NOT_SETUP
        ).forEach { (id, event) ->
            view<View>(id).performClick()
            assertEquals(event, viewModel.loginEvent.value)
        }
    }

    @Test
    fun fingerprintReportsAnInvalidatedKeyOnce() {
        val viewModel = ActivityViewModelLookup.get(activity, LoginViewModel::class.java)
        val id = viewModel.getFingerprintAuthId()
        // Saves a fingerprint entry under the view model's id so that the button finds one.
        viewModel.repository.appPreferencesData.saveFingerprint(FingerprintEntry(id, true, "first", "second", true))
        view<View>(R.id.fingerprint_button).performClick()
        // The first click reports the invalidated key; the second click, after that report, goes
        // on to sign in with the fingerprint.
        assertEquals(LoginEvent.FINGERPRINT_INVALIDATED, viewModel.loginEvent.value)
        view<View>(R.id.fingerprint_button).performClick()
        assertEquals(LoginEvent.LOGIN_WITH_FINGERPRINT, viewModel.loginEvent.value)
    }

    @Test
    fun emailFieldShowsItsErrorOnLeaving() {
        val email = view<EditText>(R.id.login_email_input)
        // Leaving the email field empty shows the required error.
        email.requestFocus()
        view<EditText>(R.id.login_password_input).requestFocus()
        assertEquals(activity.getString(R.string.login_email_required), text(R.id.login_email_error))
        email.setText("alex.morgan")
        // Focusing the field again hides its error as INVISIBLE rather than GONE.
        email.requestFocus()
        assertEquals(View.INVISIBLE, view<View>(R.id.login_email_error).visibility)
        view<EditText>(R.id.login_password_input).requestFocus()
        // Leaving the field with an address that has no domain shows the invalid error and keeps
        // the button disabled.
        assertEquals(activity.getString(R.string.login_email_invalid), text(R.id.login_email_error))
        assertFalse(view<Button>(R.id.login_button).isEnabled)
    }

    @Test
    fun wrongPasswordShowsUnauthorized() {
        signIn("alex.morgan@example.com", "wrong")
        // A wrong password shows the error under the password field and starts no session.
        idleUntil { view<View>(R.id.login_password_error).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.app_username_password_incorrect), text(R.id.login_password_error))
        assertNull(SignInService.currentSession)
    }

    @Test
    fun frozenAccountIsTold() {
        signIn("sam.frost@example.com", "Sleep-well-3")
        // For a frozen account, the alert's message is the frozen title text.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals(activity.getString(R.string.account_frozen_title), alertText())
        assertNull(SignInService.currentSession)
    }

    @Test
    fun secondFactorTakesTheSentPasscodeAndRemembersTheDevice() {
        openPasscodeScreen()
        // The subtitle masks the email down to its first letter and its domain.
        assertEquals(activity.getString(R.string.mfa_passcode_subtitle, "j***@example.com"), text(R.id.mfa_message_text))
        val passcode = view<EditText>(R.id.mfa_passcode_input)
        // One more than the sent code, wrapped at a million and padded to six digits, never equals
        // it; for example, 999999 becomes 000000.
        passcode.setText("%06d".format((sentPasscode().toInt() + 1) % 1_000_000))
        view<Button>(R.id.submitButton).performClick()
        idleUntil { view<View>(R.id.mfa_passcode_error).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.mfa_invalid_passcode), text(R.id.mfa_passcode_error))
        assertNull(SignInService.currentSession)

        passcode.setText(sentPasscode())
        // Remembering the device is what lets the later sign-in skip the passcode screen.
        view<CheckBox>(R.id.mfa_remember_device).isChecked = true
        view<Button>(R.id.submitButton).performClick()
        idleUntil { SignInService.currentSession != null }

        SignInService.signOut()
        // A fresh activity with the same credentials reaches a session without ever showing a
        // passcode field.
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        signIn("jamie.lee@example.com", "Sleep-well-2")
        idleUntil { SignInService.currentSession != null }
        assertNull(activity.findViewById(R.id.mfa_passcode_input))
    }

    @Test
    fun resendSendsANewPasscodeUntilTheLimit() {
        openPasscodeScreen()
        // Each resend up to MAX_RESENDS shows the success alert. Dismissing the alert lets
        // isShowing tell the next one apart.
        repeat(SignInService.MAX_RESENDS) {
            view<TextView>(R.id.resendText).performClick()
            idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertEquals(activity.getString(R.string.mfa_resend_passcode_success_message, "j***@example.com"), alertText())
            ShadowDialog.getLatestDialog().dismiss()
        }
        // The log holds one entry for the first passcode plus one for each resend.
        assertEquals(1 + SignInService.MAX_RESENDS, ShadowLog.getLogsForTag("SignInService").size)
        view<TextView>(R.id.resendText).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(activity.getString(R.string.mfa_resend_too_many_attampts_message, "j***@example.com"), alertText())
        // The refused resend sends nothing, so the log count stays the same.
        assertEquals(1 + SignInService.MAX_RESENDS, ShadowLog.getLogsForTag("SignInService").size)
    }
}
