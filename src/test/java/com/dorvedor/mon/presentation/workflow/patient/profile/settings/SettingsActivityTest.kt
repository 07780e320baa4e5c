/*
 * Tests the settings screen, a Compose list of rows, under Robolectric with real activities
 * launched by ActivityScenario. The empty compose rule finds and clicks nodes in whatever activity
 * is running. After each click, a check either idles the main looper or reads the next started
 * activity from the activity's shadow. The tests cover reaching settings from the profile hub,
 * rows that start other activities, the consent rows and their loading state, and the support row,
 * whose content depends on the stored patient journeys.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.settings

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.dorvedor.backend.AccountServer
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.patient.jsoncontent.JsonContentActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.UserProfileActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.report.view.SleepReportActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.PatientJourney
import unnamed.PreferencesStore

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class SettingsActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        SignInService.reset()
        AccountServer.reset()
    }

    @Test
    fun settingsOpensFromTheHubAndListsItsRows() {
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
        val hub = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
        waitUntil { hub.findViewById<TextView>(R.id.profile_settings) != null }
        hub.findViewById<TextView>(R.id.profile_settings).performClick()
        // Lets the work queued by the click run before the started activity is read.
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(hub).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)

        // Launching with the hub's own intent checks the screen as the hub actually opens it.
        ActivityScenario.launch<SettingsActivity>(intent).onActivity {
            listOf("My notifications", "Cookie consent", "Privacy preferences", "Contact support", "Support",
                "Sleep report", "Download my data", "Close my account").forEach { compose.onNodeWithText(it).assertIsEnabled() }
        }
    }

    @Test
    fun aRowWithAnActivityStartsIt() {
        ActivityScenario.launch(SettingsActivity::class.java).onActivity { activity ->
            compose.onNodeWithText("Sleep report").performClick()
            assertEquals(SleepReportActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun theConsentRowStartsTheConsentSdkAndItsLoadingEnds() {
        ActivityScenario.launch(SettingsActivity::class.java).onActivity { activity ->
            compose.onNodeWithText("Cookie consent").performClick()
            // Read straight after the click, before the looper runs, so the loading flag is still
            // set.
            assertTrue(activity.viewModel.stateFlow.value.isLoading)
            ShadowLooper.idleMainLooper()
            compose.waitForIdle()
            assertFalse(activity.viewModel.stateFlow.value.isLoading)
            compose.onNodeWithText("Performance cookies off").assertExists()
            // An enabled row after loading ends shows that the list is usable again.
            compose.onNodeWithText("Support").assertIsEnabled()
        }
    }

    @Test
    fun thePreferenceRowShowsTheConsentScreenAndTheChoiceComesBack() {
        ActivityScenario.launch(SettingsActivity::class.java).onActivity {
            compose.onNodeWithText("Privacy preferences").performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Performance cookies", (dialog.listView.adapter.getItem(0) as CharSequence).toString())
            // Checks the first choice, then confirms it with the positive button; idling the
            // looper delivers the choice back to the screen.
            shadowOf(dialog.listView).performItemClick(0)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
            compose.onNodeWithText("Performance cookies on").assertExists()
        }
    }

    @Test
    fun theSupportRowOpensTheSupportContentOfThePatientsJourney() {
        assertEquals("Support", supportContentTitle())
        // Storing a pre-therapy diagnostic journey switches the support row to different content,
        // with a different title.
        PreferencesStore().savePatientJourneys(listOf(PatientJourney.PRE_THERAPY_DIAGNOSTIC))
        assertEquals("Sleep test support", supportContentTitle())
    }

    private fun supportContentTitle(): String {
        lateinit var intent: Intent
        // use closes the scenario before the content activity is built from the captured intent.
        ActivityScenario.launch(SettingsActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                compose.onNodeWithText("Support").performClick()
                intent = shadowOf(activity).nextStartedActivity
            }
        }
        // The "Still need help?" text shows that the content screen rendered its body, not only
        // its title.
        val content = Robolectric.buildActivity(JsonContentActivity::class.java, intent).setup().get()
        assertTrue(texts(content.window.decorView).contains("Still need help?"))
        return content.title.toString()
    }

    /**
     * Walks the view tree depth-first; TextView subclasses count as text, and other leaf views add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
