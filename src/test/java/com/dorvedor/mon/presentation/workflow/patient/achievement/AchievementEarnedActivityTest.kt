/*
 * Checks the achievement-earned screen in both of its modes, chosen by a boolean extra. Opened
 * from a notification, it hides the toolbar and finishes from its done button. Opened otherwise,
 * it shows the achievement title in the toolbar and finishes from the back arrow.
 */
package com.dorvedor.mon.presentation.workflow.patient.achievement

import achievements.AchievementData
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dorvedor.mon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AchievementEarnedActivityTest {

    @Test
    fun fromANotificationTheToolbarIsHiddenAndDoneFinishes() {
        val activity = start(fromNotification = true)
        assertEquals(View.GONE, activity.toolbar!!.visibility)
        assertEquals("First night badge", activity.findViewById<TextView>(R.id.achievement_title).text.toString())
        assertFalse(activity.isFinishing)

        activity.findViewById<View>(R.id.achievement_done).performClick()
        // The click's effect is run by idling the main looper before isFinishing is read.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun otherwiseTheToolbarShowsTheAchievementsTitleAndTheBackArrow() {
        val activity = start(fromNotification = false)
        assertEquals(View.VISIBLE, activity.toolbar!!.visibility)
        // In this mode the title is shown in the toolbar's title view.
        assertEquals("First night badge", activity.textViewTitle!!.text.toString())
        activity.modalLeftIcon!!.performClick()
        assertTrue(activity.isFinishing)
    }

    private fun start(fromNotification: Boolean): AchievementEarnedActivity {
        // The two extras pick the mode and supply the achievement that is shown.
        val intent = Intent(RuntimeEnvironment.getApplication(), AchievementEarnedActivity::class.java)
            .putExtra("EXTRA_ACHIEVEMENT_FROM_SERVER_NOTIFICATION", fromNotification)
            .putExtra("EXTRA_ACHIEVEMENT_DATA", AchievementData("First night badge"))
        // Idling runs the work that setup posted, so the views are filled before the asserts.
        return Robolectric.buildActivity(AchievementEarnedActivity::class.java, intent).setup().get()
            .also { ShadowLooper.idleMainLooper() }
    }
}
