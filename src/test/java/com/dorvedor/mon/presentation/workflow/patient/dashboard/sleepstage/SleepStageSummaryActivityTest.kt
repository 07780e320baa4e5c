/*
 * Tests the sleep-stage summary, a Compose screen that loads the night's stage durations for the
 * current session. Each test launches the activity with ActivityScenario and polls for text
 * through the empty Compose rule. The tests cover a signed-in load, a failed load with no session
 * followed by Retry after signing in, and an account whose access was withdrawn being granted
 * access again.
 */
package com.dorvedor.mon.presentation.workflow.patient.dashboard.sleepstage

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.dorvedor.backend.DashboardServer
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.presentation.workflow.patient.profile.waitUntil
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SleepStageSummaryActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        SignInService.reset()
        DashboardServer.reset()
    }

    @Test
    fun theSeededNightShowsTheTimeInEachStage() {
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
        ActivityScenario.launch(SleepStageSummaryActivity::class.java)
        waitForText("Light: 3 h 55 min")
        compose.onNodeWithText("Deep: 0 h 55 min").assertExists()
        compose.onNodeWithText("REM: 1 h 15 min").assertExists()
        compose.onNodeWithText("Awake: 0 h 30 min").assertExists()
    }

    @Test
    fun aFailedLoadShowsItsRetryWhichLoadsAgain() {
        // No one is signed in, so the load fails with the session error.
        ActivityScenario.launch(SleepStageSummaryActivity::class.java)
        waitForText("The session is not valid.")

        // The sign-in comes before Retry so that the second load succeeds.
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
        compose.onNodeWithText("Retry").performClick()
        waitForText("Light: 3 h 55 min")
    }

    @Test
    fun withdrawnAccessIsGrantedAgainAndTheNightLoads() {
        val challenge = SignInService.signIn("jamie.lee@example.com", "Sleep-well-2", "device")
        // This account needs a passcode, which is read from the last log line of the sign-in
        // service, after the final ": ".
        val passcode = ShadowLog.getLogsForTag("SignInService").last().msg.substringAfterLast(": ")
        SignInService.verifyPasscode(challenge.mfaToken!!, passcode, false, "device")
        ActivityScenario.launch(SleepStageSummaryActivity::class.java)
        waitForText("Access to your sleep stage data was withdrawn.")

        compose.onNodeWithText("Allow access").performClick()
        // After access is granted the night loads, and this account shows 3 h 0 min of light
        // sleep.
        waitForText("Light: 3 h 0 min")
    }

    /**
     * fetchSemanticsNodes gives an empty list rather than failing while the text is absent, so it
     * can be polled.
     */
    private fun waitForText(text: String) = waitUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
}
