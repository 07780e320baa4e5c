/*
 * Tests the About screen and the screens it opens. It checks the rows and version texts, and that
 * the fragment is still single after recreation. It checks that the policy row opens its web
 * address and that the Impressum row opens the JSON-driven screen with its content. It also checks
 * that the regulatory screen shows the UDI line and finishes on Back. Compose nodes are found
 * through the empty rule, and started intents are read from Robolectric's queue of the launching
 * activity.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutapp

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.dorvedor.mon.data.model.PolicyType
import com.dorvedor.mon.presentation.workflow.patient.jsonadapter.JsonAdapterActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.regulatory.RegulatoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AboutAppActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    @Config(qualifiers = "h1000dp")
    fun showsItsRowsAndOpensRegulatory() {
        // After recreation there must be exactly one AboutAppFragment, so restoring does not add a
        // second copy.
        ActivityScenario.launch(AboutAppActivity::class.java).recreate().onActivity { activity ->
            assertEquals(1, activity.supportFragmentManager.fragments.count { it is AboutAppFragment })
            listOf("App version", "Terms of use", "Privacy policy", "Consumer health data", "Impressum", "Software version", "1.0.0")
                .forEach { compose.onNodeWithText(it).assertExists() }
            // The UDI line is compared as one exact string.
            compose.onNodeWithText("(01)00000000022258(8012)1.0.0").assertExists()
            compose.onNodeWithText("Regulatory").performClick()
            assertEquals(RegulatoryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun aPolicyRowOpensItsDocument() {
        ActivityScenario.launch(AboutAppActivity::class.java).onActivity { activity ->
            compose.onNodeWithText("Privacy policy").performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            // The row opens the policy's URL in a view intent, not in a screen of the app.
            assertEquals(PolicyType.PRIVACY_POLICY.url, intent.dataString)
        }
    }

    @Test
    fun theImpressumRowShowsTheImpressumFile() {
        // lateinit lets the intent be assigned inside the onActivity lambda and used after it.
        lateinit var intent: Intent
        ActivityScenario.launch(AboutAppActivity::class.java).onActivity { activity ->
            compose.onNodeWithText("Impressum").performClick()
            intent = shadowOf(activity).nextStartedActivity
        }
        // The Impressum screen is built from the captured intent outside onActivity.
        val impressum = Robolectric.buildActivity(JsonAdapterActivity::class.java, intent).setup().get()
        assertEquals("Impressum", impressum.title)
        // Only the text views are compared, so the check does not depend on the screen's layout
        // structure.
        assertTrue(texts(impressum.window.decorView).containsAll(listOf("Publisher", "Contact")))
    }

    /**
     * Collects the text of every TextView, depth-first, in child order; other views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun regulatoryShowsTheUdiAndBackFinishes() {
        ActivityScenario.launch(RegulatoryActivity::class.java).onActivity { activity ->
            compose.onNodeWithText("(01)00000000022258(8012)1.0.0").assertExists()
            compose.onNodeWithText("Software version").assertExists()
            // Back goes through the dispatcher, as a system back press would.
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(activity.isFinishing)
        }
    }
}
