/*
 * Tests the score details screen for a signed-in account, which loads its scores asynchronously,
 * so each check polls with waitUntil until the expected total appears. With no date, the screen
 * shows a score of 98. Picking the second entry of the date list shows 91, and a date two days
 * back, given by extra, shows 53. Tapping a score row starts the history screen on the matching
 * trend tab. Two intent extras can preselect the day and open the date navigator, and a date that
 * cannot be read falls back to the default day.
 */
package com.dorvedor.mon.presentation.workflow.patient.dashboard.score

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dorvedor.backend.DashboardServer
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.patient.dashboard.history.HistoryActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.waitUntil
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ScoreDetailsActivityV2Test {

    @Before
    fun setUp() {
        SignInService.reset()
        DashboardServer.reset()
        // Every test needs a session, because the screen loads its scores for the signed-in
        // account.
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
    }

    @Test
    fun aPickedDateIsSelectedAndAPickedRowOpensItsHistory() {
        val activity = start(Intent())
        waitUntil { activity.text(R.id.score_total) == "Score 98" }

        activity.findViewById<View>(R.id.score_date).performClick()
        ShadowLooper.idleMainLooper()
        // While the date navigator is open, the toolbar is hidden.
        assertEquals(View.GONE, activity.toolbar!!.visibility)
        waitUntil { activity.findViewById<LinearLayout>(R.id.date_list)?.childCount == 3 }
        // The second of the three dates is picked; the score changes to 91 and the toolbar comes
        // back.
        activity.findViewById<LinearLayout>(R.id.date_list).getChildAt(1).performClick()
        waitUntil { activity.text(R.id.score_total) == "Score 91" }
        assertEquals(View.VISIBLE, activity.toolbar!!.visibility)

        activity.findViewById<LinearLayout>(R.id.score_rows).getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HistoryActivity::class.java.name, next.component!!.className)
        // The default of -1 makes the check fail when the extra is missing; row index 1 maps to
        // trend tab 1.
        assertEquals(1, next.getIntExtra("com.dorvedor.myair.eu1.tab_trend_extra", -1))
    }

    @Test
    fun aScoreRowOpensTheHistoryOnItsTrendWithTheAverageOfTheSeededDays() {
        val activity = start(Intent())
        waitUntil { activity.text(R.id.score_total) == "Score 98" }
        activity.findViewById<LinearLayout>(R.id.score_rows).getChildAt(2).performClick()
        ShadowLooper.idleMainLooper()

        // The intent the score screen started is given to a real history screen to check what it
        // shows.
        val history = Robolectric.buildActivity(HistoryActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // For the third row, the trend is Events, and its average over the seeded days is 4.0.
        waitUntil { history.findViewById<TextView>(R.id.history_trend_title).text.toString() == "Events average: 4.0 points" }
        assertEquals("Events", history.findViewById<View>(R.id.history_trend_icon).contentDescription)
    }

    @Test
    fun theExtrasSelectTheirDayAndOpenTheDateNavigator() {
        val extras = Intent()
            .putExtra(SELECTED_DATE, LocalDate.now().minusDays(2).toString() + "T08:30")
            .putExtra(OPEN_NAVIGATOR, true)
        val activity = start(extras)
        waitUntil { activity.text(R.id.score_total) == "Score 53" }
        // Moves the main looper's clock ahead 600 ms, so that work posted with a delay runs before
        // the date list is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        waitUntil { activity.findViewById<LinearLayout>(R.id.date_list)?.childCount == 3 }

        activity.findViewById<View>(R.id.date_navigator_close).performClick()
        // Closing the navigator rebuilds the score view, so the wait lasts until the total view
        // exists again.
        waitUntil { activity.findViewById<View>(R.id.score_total) != null }
        assertEquals("Score 53", activity.text(R.id.score_total))
    }

    @Test
    fun aDateThatCannotBeReadSelectsToday() {
        // A string that cannot be parsed as a date must give the same score as no extra at all.
        val activity = start(Intent().putExtra(SELECTED_DATE, "yesterday"))
        waitUntil { activity.text(R.id.score_total) == "Score 98" }
    }

    private fun start(extras: Intent): ScoreDetailsActivityV2 {
        val intent = Intent(RuntimeEnvironment.getApplication(), ScoreDetailsActivityV2::class.java).putExtras(extras)
        return Robolectric.buildActivity(ScoreDetailsActivityV2::class.java, intent).setup().get()
    }

    /**
     * Gives null while the view is not inflated yet, so that waits can poll before the layout
     * exists.
     */
    private fun ScoreDetailsActivityV2.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    private companion object {
        // These keys must match the ones the screen reads from its intent.
        const val SELECTED_DATE = "com.dorvedor.mon.presentation.workflow.patient.dashboard.selected_display_date"
        const val OPEN_NAVIGATOR = "com.dorvedor.mon.presentation.workflow.patient.dashboard.open_date_navigator"
    }
}
