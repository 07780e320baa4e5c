/*
 * Tests the profile hub: signing in on the login screen lands on it with the account's name and
 * email, signing out ends the session and returns to login, and a load that fails shows an error
 * dialog whose button loads again. waitUntil, defined here and used by the other screen tests,
 * idles the main looper and polls every 10 ms for up to 10 seconds. It is needed because the
 * backend answers on other threads.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile

import android.app.AlertDialog
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.dorvedor.backend.AccountServer
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.authentication.login.LoginActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class UserProfileActivityTest {

    @Before
    fun setUp() {
        SignInService.reset()
        AccountServer.reset()
    }

    @Test
    fun signInLandsOnTheHubWithTheSeededProfile() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The login screen's posted work is idled away before the fields are filled.
        ShadowLooper.idleMainLooper()
        login.findViewById<EditText>(R.id.login_email_input).setText("alex.morgan@example.com")
        login.findViewById<EditText>(R.id.login_password_input).setText("Sleep-well-1")
        login.findViewById<TextView>(R.id.login_button).performClick()
        var next: Intent? = null
        // Captured inside the poll because nextStartedActivity removes the intent from the queue.
        waitUntil { shadowOf(login).nextStartedActivity?.also { next = it } != null }
        assertEquals(UserProfileActivity::class.java.name, next!!.component!!.className)

        val hub = Robolectric.buildActivity(UserProfileActivity::class.java, next).setup().get()
        // The safe calls allow polling before the profile view exists.
        waitUntil { hub.findViewById<TextView>(R.id.profile_name)?.text?.toString() == "Alex Morgan" }
        assertEquals("alex.morgan@example.com", hub.findViewById<TextView>(R.id.profile_email).text.toString())
        assertEquals("About the app", hub.findViewById<TextView>(R.id.profile_about_app).text.toString())
    }

    @Test
    fun signOutEndsTheSessionAndReturnsToSignIn() {
        val hub = signedInHub()
        hub.findViewById<TextView>(R.id.profile_log_out).performClick()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertNull(SignInService.currentSession)
        // The login screen is started through the application rather than the hub, so the
        // application's queue is read.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun aFailedLoadShowsTheErrorAndItsRetryLoadsAgain() {
        // Without a session the profile load fails and shows an error dialog.
        val hub = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("The session is not valid.", shadowOf(dialog).message.toString())
        // A failed load leaves the name empty.
        assertEquals("", hub.findViewById<TextView>(R.id.profile_name).text.toString())

        // Signing in before pressing the dialog's button makes the reload succeed.
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { hub.findViewById<TextView>(R.id.profile_name).text.toString() == "Alex Morgan" }
    }

    private fun signedInHub(): UserProfileActivity {
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
        val hub = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
        waitUntil { hub.findViewById<TextView>(R.id.profile_name)?.text?.toString() == "Alex Morgan" }
        return hub
    }
}

/** Runs the main looper until condition holds; the server calls answer from other threads. */
fun waitUntil(condition: () -> Boolean) {
    // Waits are capped at 10 seconds of wall-clock time.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Each pass first runs the main-thread work posted so far, including callbacks from the
        // backend threads.
        ShadowLooper.idleMainLooper()
        if (condition()) return
        // Throws IllegalStateException once the deadline has passed, so a test fails instead of
        // hanging.
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        // The short sleep gives the backend threads time to post their answers.
        Thread.sleep(10)
    }
}
