/*
 * Walks the two-step account closing flow. The feedback step's submit swaps in
 * CloseAccountConfirmFragment, which asks for the password. A wrong password shows a message,
 * clears the field and records nothing. The right password starts LoginActivity with
 * FLAG_ACTIVITY_CLEAR_TASK, ends the session and stores the feedback exactly once, and afterwards
 * the old credentials no longer sign in. setUp resets the sign-in, account and request objects
 * before each test.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.closeaccount

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.dorvedor.backend.AccountServer
import com.dorvedor.backend.ProfileRequestsServer
import com.dorvedor.backend.SignInResult
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.authentication.login.LoginActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.waitForFrames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CloseAccountActivityTest {
    @Before
    fun setUp() {
        SignInService.reset()
        AccountServer.reset()
        ProfileRequestsServer.reset()
    }

    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneClosesTheAccount() {
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
        val activity = Robolectric.buildActivity(CloseAccountActivity::class.java).setup().get()
        // Here R.id.input is the feedback field. After the fragment swap, the same id resolves to
        // the password field in the confirm step.
        activity.findViewById<EditText>(R.id.input).setText("I no longer use it.")
        activity.findViewById<TextView>(R.id.submit).performClick()
        waitForFrames { activity.supportFragmentManager.findFragmentById(R.id.base_fragment_container) is CloseAccountConfirmFragment }

        val password = activity.findViewById<EditText>(R.id.input)
        password.setText("Sleep-well-9")
        activity.findViewById<TextView>(R.id.button).performClick()
        val message = activity.findViewById<TextView>(R.id.message)
        waitForFrames { message.isShown }
        // The refused password is cleared from the field, and no closed account is recorded.
        assertEquals("", password.text.toString())
        assertTrue(ProfileRequestsServer.closedAccounts.isEmpty())

        password.setText("Sleep-well-1")
        activity.findViewById<TextView>(R.id.button).performClick()
        var next: Intent? = null
        // The login start is read from the application's shadow and captured inside the poll,
        // because nextStartedActivity consumes the intent.
        waitForFrames { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { next = it } != null }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        assertTrue(next!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(SignInService.currentSession)
        assertEquals("I no longer use it.", ProfileRequestsServer.closedAccounts.single().feedback)
        // Signing in again with the old password must return NOT_AUTHORIZED.
        assertEquals(SignInResult.NOT_AUTHORIZED, SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device").code)
    }
}
