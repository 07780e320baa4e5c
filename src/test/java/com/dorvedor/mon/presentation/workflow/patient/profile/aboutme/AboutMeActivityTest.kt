/*
 * Runs the About me screen under Robolectric in two ways: through the view-based profile hub, and
 * through the Compose content of AboutMeActivity. The tests check the seeded profile, edits to the
 * name and the date of birth, and the change-password round trip through ChangePasswordActivity.
 * setUp resets the sign-in and account objects and then signs in one seeded account, so each test
 * begins with the same stored profile and password. Compose content is read through the empty
 * compose rule. View screens are read with findViewById and polled with the shared waitUntil
 * helper.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.dorvedor.backend.AccountServer
import com.dorvedor.backend.Accounts
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.patient.profile.UserProfileActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.changepassword.ChangePasswordActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Every test here runs on a 1200dp-tall screen, so all the fields checked below have room to be
 * laid out together.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class AboutMeActivityTest {
    /**
     * An empty compose rule sets no content of its own. It attaches to the Compose hierarchy of
     * whatever activity a test starts, so node queries only work after a launch.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        // The resets run before the sign-in, so the session made on the next line is the one every
        // test reads.
        SignInService.reset()
        AccountServer.reset()
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
    }

    /**
     * Waits up to 10_000 ms for any node whose text contains text as a substring, so "Alex" also
     * matches "Alexandra". If the time runs out, the wait throws and the test fails.
     */
    private fun shown(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithTextCount(text) > 0
    }

    /**
     * Counts the matches without asserting, so the count can be polled. When nothing matches,
     * fetchSemanticsNodes returns an empty list instead of failing.
     */
    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text, substring = true)).fetchSemanticsNodes().size

    @Test
    fun theHubsAboutMeRowOpensTheSeededData() {
        val hub = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
        // The hub fills its rows asynchronously. Waiting for the fully complete row text makes
        // sure the click below acts on loaded data.
        waitUntil { hub.findViewById<TextView>(R.id.profile_about_me).text.toString() == "About me · 100% complete" }
        hub.findViewById<TextView>(R.id.profile_about_me).performClick()
        // The start may be posted to the looper. peekNextStartedActivity polls without consuming
        // the intent, and nextStartedActivity then takes it.
        waitUntil { shadowOf(hub).peekNextStartedActivity() != null }
        val intent = shadowOf(hub).nextStartedActivity
        assertEquals(AboutMeActivity::class.java.name, intent.component!!.className)

        // Launches with the hub's own intent, so anything the hub put into it reaches the screen.
        // use closes the scenario when the block ends.
        ActivityScenario.launch<AboutMeActivity>(intent).use {
            shown("Alex")
            // Each value is matched as a substring, so values shown inside longer labels also
            // count.
            listOf("Alex", "Morgan", "1980-04-12", "Male", "Europe/Berlin", "alex.morgan@example.com", "+49 30 1234567", "About me")
                .forEach { compose.onNodeWithText(it, substring = true).assertExists() }
        }
    }

    @Test
    fun aSavedNameShowsOnTheHubAndOnReopening() {
        ActivityScenario.launch(AboutMeActivity::class.java).use {
            shown("Alex")
            // The node described as "Edit" switches the form to editing before the first-name
            // field is replaced.
            compose.onNodeWithContentDescription("Edit").performClick()
            compose.onNodeWithText("Alex").performTextReplacement("Alexandra")
            compose.onNodeWithText("Save").performClick()
            // After Save the screen is awaited again, and then the account server is polled
            // directly. This way the check covers the stored profile and not only what is drawn.
            shown("About me")
            compose.waitUntil(10_000) { AccountServer.getProfile(SignInService.currentSession!!.idToken).data!!.firstName == "Alexandra" }
            shown("Alexandra")
        }
        // After the scenario closes, a fresh hub must join the new first name with the unchanged
        // last name. A fresh About me launch must then read the new name back.
        val hub = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
        waitUntil { hub.findViewById<TextView>(R.id.profile_name).text.toString() == "Alexandra Morgan" }
        ActivityScenario.launch(AboutMeActivity::class.java).use { shown("Alexandra") }
    }

    @Test
    fun anUnderAgeOrUnreadableDateOfBirthKeepsSaveDisabledWithItsMessage() {
        ActivityScenario.launch(AboutMeActivity::class.java).use { scenario ->
            shown("1980-04-12")
            compose.onNodeWithContentDescription("Edit").performClick()
            // An impossible calendar day gives the invalid-date message, and a recent date gives
            // the under-18 message. In both cases Save stays disabled.
            compose.onNodeWithText("1980-04-12").performTextReplacement("1979-02-30")
            compose.onNodeWithText("Enter a valid date.").assertExists()
            compose.onNodeWithText("Save").assertIsNotEnabled()
            compose.onNodeWithText("1979-02-30").performTextReplacement("2020-01-01")
            compose.onNodeWithText("You must be at least 18 years old.").assertExists()
            compose.onNodeWithText("Save").assertIsNotEnabled()

            // Back while editing drops the draft. The stored date is shown again, and the typed
            // date is gone.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            shown("1980-04-12")
            compose.onNodeWithText("2020-01-01").assertDoesNotExist()
        }
    }

    @Test
    fun aChangedPasswordReturnsOkAndTheToastShows() {
        ActivityScenario.launch(AboutMeActivity::class.java).use { scenario ->
            shown("Alex")
            compose.onNodeWithContentDescription("Edit").performClick()
            compose.onNodeWithText("Change password").performClick()
            // The activity instance is only reachable inside onActivity, so it is captured into a
            // lateinit local.
            lateinit var aboutMe: AboutMeActivity
            scenario.onActivity { aboutMe = it }
            // nextStartedActivityForResult also keeps the intent, which is needed later to hand
            // the result back through receiveResult.
            val started = shadowOf(aboutMe).nextStartedActivityForResult
            assertEquals(ChangePasswordActivity::class.java.name, started.intent.component!!.className)

            // ChangePasswordActivity is built separately from the same intent, and its three
            // fields are filled with the current password, the new one and the confirmation.
            val change = Robolectric.buildActivity(ChangePasswordActivity::class.java, started.intent).setup().get()
            change.findViewById<EditText>(R.id.change_password_current).setText("Sleep-well-1")
            change.findViewById<EditText>(R.id.change_password_new).setText("Sleep-better-2")
            change.findViewById<EditText>(R.id.change_password_confirm).setText("Sleep-better-2")
            change.findViewById<Button>(R.id.change_password_button).performClick()
            // Polls until the screen finishes, then checks RESULT_OK and that the stored password
            // really changed.
            waitUntil { change.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(change).resultCode)
            assertEquals("Sleep-better-2", Accounts.find("alex.morgan@example.com")!!.password)

            // The scenario goes to STARTED before the result is delivered and back to RESUMED
            // after, as it would when returning from another activity. The confirmation then
            // appears as the latest dialog.
            scenario.moveToState(Lifecycle.State.STARTED)
            scenario.onActivity { shadowOf(it).receiveResult(started.intent, Activity.RESULT_OK, null) }
            scenario.moveToState(Lifecycle.State.RESUMED)
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            // Collects every TextView text under the dialog's content view with texts, so the
            // message is found however deeply it is nested.
            val toast = ShadowDialog.getLatestDialog().findViewById<android.view.View>(android.R.id.content)
            assertEquals(true, texts(toast).contains("Your password was changed."))
        }
    }

    @Test
    fun aWrongCurrentPasswordIsRefusedAndKeepsTheScreen() {
        // Built with no intent. A wrong current password must fill the message view, and the
        // seeded password must stay stored.
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        change.findViewById<EditText>(R.id.change_password_current).setText("wrong")
        change.findViewById<EditText>(R.id.change_password_new).setText("Sleep-better-2")
        change.findViewById<EditText>(R.id.change_password_confirm).setText("Sleep-better-2")
        change.findViewById<Button>(R.id.change_password_button).performClick()
        waitUntil { change.findViewById<TextView>(R.id.change_password_message).text.isNotEmpty() }
        assertEquals("The current password is not correct.", change.findViewById<TextView>(R.id.change_password_message).text.toString())
        assertEquals("Sleep-well-1", Accounts.find("alex.morgan@example.com")!!.password)
    }

    /**
     * Walks the view tree depth first. A TextView (which includes Button and EditText) gives its
     * own text, a ViewGroup joins its children's lists in child order, and any other view gives
     * nothing. For example, a layout holding one TextView and a group with one more TextView
     * yields two strings.
     */
    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
