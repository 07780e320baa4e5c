/*
 * Tests two things a profile load turns on. One is the chat behind the hub's right toolbar icon,
 * for an account that signs in with a passcode. The other is the analytics opt-in, which the
 * profile repository sets from the user's country when the default locale is Germany. The chat
 * test launches the hub with ActivityScenario and finds the chat's close control through the
 * Compose rule. The opt-in test calls the repository directly and reads its analytics entry.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile

import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import analytics.AnalyticsRepository
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.dorvedor.backend.AccountServer
import com.dorvedor.backend.SignInResult
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.data.repository.base.SharedId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class UserProfileChatTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        SignInService.reset()
        AccountServer.reset()
    }

    @Test
    fun anAccountWithTheChatOpensAndClosesItFromTheRightIcon() {
        val challenge = SignInService.signIn("jamie.lee@example.com", "Sleep-well-2", "device")
        // The passcode is taken from the last sign-in service log line, after the final ": ".
        val passcode = ShadowLog.getLogsForTag("SignInService").last().msg.substringAfterLast(": ")
        assertEquals(SignInResult.OK, SignInService.verifyPasscode(challenge.mfaToken!!, passcode, false, "device").code)

        ActivityScenario.launch(UserProfileActivity::class.java).onActivity { hub ->
            waitUntil { hub.modalRightIcon?.visibility == View.VISIBLE }
            assertEquals("Open the chat", hub.modalRightIcon!!.contentDescription)
            hub.modalRightIcon!!.performClick()
            // Closing the chat must remove its close control from the tree.
            compose.onNodeWithText("Close the chat").performClick()
            compose.onNodeWithText("Close the chat").assertDoesNotExist()
        }
    }

    @Test
    fun theProfileLoadAppliesTheAnalyticsOptInOfTheUsersCountry() {
        val locale = Locale.getDefault()
        // The default locale is process-wide, so it is saved first and put back in finally for the
        // other tests.
        Locale.setDefault(Locale.GERMANY)
        try {
            SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
            val repository = UserProfileRepository()
            // runBlocking waits for the suspending profile request.
            runBlocking { repository.requestAllProfileInformation(AppSyncResponseFetchers.NETWORK_FIRST) }
            // The analytics repository is looked up in the repository's map and cast to its type.
            val analytics = repository.repositoryMap[SharedId.ANALYTICS] as AnalyticsRepository
            waitUntil { analytics.analyticsOptIn }
        } finally {
            Locale.setDefault(locale)
        }
    }
}
