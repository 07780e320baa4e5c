/*
 * Checks the care check-in history list. It signs in the seeded account, waits for the first
 * entry's heading, and compares the top edges of three entries to prove their on-screen order,
 * with the entry that has no response last. It also checks a sample answer, the title and the
 * subtitle.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.ccihistory

import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.dorvedor.backend.AccountServer
import com.dorvedor.backend.SignInService
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class CCIResponseHistoryActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    @Config(qualifiers = "h1400dp")
    fun listsTheSurveysNewestFirstAndTheEmptyOneWithItsText() {
        SignInService.reset()
        AccountServer.reset()
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
        ActivityScenario.launch(CCIResponseHistoryActivity::class.java).use {
            // The list fills after launch, so the test waits up to 10 seconds for the first
            // heading before measuring.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("November 20, 2026")).fetchSemanticsNodes().isNotEmpty() }
            val tops = listOf("November 20, 2026", "October 5, 2026", "No response was submitted.")
                .map { compose.onNodeWithText(it).getBoundsInRoot().top }
            // Screen y grows downward, so the tops already being in ascending order means the
            // entries appear in the listed order.
            assertTrue(tops == tops.sorted())
            compose.onNodeWithText("It leaks at night").assertExists()
            compose.onNodeWithText("Care check-in history").assertExists()
            compose.onNodeWithText("Your answers help your care team follow your therapy.").assertExists()
        }
    }
}
