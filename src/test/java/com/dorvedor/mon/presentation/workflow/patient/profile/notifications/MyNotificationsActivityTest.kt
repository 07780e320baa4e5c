/*
 * Drives the notification preferences screen under Robolectric against the in-process account and
 * profile servers. openPreferences builds a fresh activity and waits until its view model reports
 * Loaded and the coaching push row is bound, so each call rereads the preferences from the server.
 * One test toggles a switch and checks that the server keeps the new value. The other checks that
 * push switches follow the system notification setting, and that SMS rows stay hidden for an
 * account without country codes, also after the fragment's view is rebuilt.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.notifications

import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvedor.backend.AccountServer
import com.dorvedor.backend.ProfileRequestsServer
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.R
import com.dorvedor.mon.adapter.tools.RMONSwitchCompat
import com.dorvedor.mon.presentation.workflow.patient.profile.row
import com.dorvedor.mon.presentation.workflow.patient.profile.showsRow
import com.dorvedor.mon.presentation.workflow.patient.profile.waitForFrames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import viewmodel.ActivityViewModelLookup
import viewstate.ViewState

@RunWith(RobolectricTestRunner::class)
class MyNotificationsActivityTest {
    // rows: coaching header, email, SMS, push; cleaning header, email, SMS, push; achievement header, push
    private val coachingSms = 2
    /**
     * This is the last coaching row, so once it is bound every row before it, including coaching
     * SMS at 2, has a view.
     */
    private val coachingPush = 3
    /**
     * The cleaning header is 4 and cleaning email is 5, so cleaning SMS sits at 6.
     */
    private val cleaningSms = 6

    @Before
    fun setUp() {
        SignInService.reset()
        AccountServer.reset()
        ProfileRequestsServer.reset()
    }

    private fun openPreferences(): RecyclerView {
        val activity = Robolectric.buildActivity(MyNotificationsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val viewModel = ActivityViewModelLookup.get(activity, MyNotificationsViewModel::class.java)
        // Loaded alone does not mean the list has bound its rows, so the wait covers both
        // conditions.
        waitForFrames { viewModel.myPreferencesDataViewState.value == ViewState.Loaded && list.showsRow(coachingPush) }
        return list
    }

    private fun RecyclerView.switch(position: Int) = row(position)!!.findViewById<RMONSwitchCompat>(R.id.form_switch)

    @Test
    fun aToggledSwitchIsSentAndHeldByTheServer() {
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
        val list = openPreferences()
        assertEquals("SMS", list.row(coachingSms)!!.findViewById<TextView>(R.id.form_switch_label).text.toString())
        assertFalse(list.switch(coachingSms).isChecked)

        list.switch(coachingSms).performClick()
        // Polls the server, not the switch, so the wait ends only once the change has been sent.
        waitForFrames { ProfileRequestsServer.getOutreachPreferences(SignInService.currentSession!!.idToken).data!!.coachingSmsEnabled == true }

        // A new activity loads its values from the server, so a checked switch here shows the
        // server kept the value.
        assertTrue(openPreferences().switch(coachingSms).isChecked)
    }

    @Test
    fun smsSwitchesNeedCountryCodesAndPushSwitchesTheSystemSetting() {
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
        val shown = openPreferences()
        assertTrue(shown.row(coachingSms)!!.isShown && shown.row(cleaningSms)!!.isShown)
        assertTrue(shown.switch(coachingPush).isChecked)

        val notifications = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(notifications).setNotificationsEnabled(false)
        assertFalse(openPreferences().switch(coachingPush).isChecked)

        // jamie's account has the SMS feature but no country codes
        val token = SignInService.signIn("jamie.lee@example.com", "Sleep-well-2", "device").mfaToken!!
        // The passcode is taken from the last six characters of the sign-in service's last log
        // line.
        SignInService.verifyPasscode(token, ShadowLog.getLogsForTag("SignInService").last().msg.takeLast(6), false, "device")
        val hidden = openPreferences()
        assertFalse(hidden.row(coachingSms)!!.isShown || hidden.row(cleaningSms)!!.isShown)
        assertTrue(ShadowLog.getLogsForTag("analytics").any { it.msg.startsWith("sms_feature_enabled_no_countries") })

        // a new view of the same fragment (back from the back stack) keeps them hidden
        val fragment = FragmentManager.findFragment<MyNotificationsFragment>(hidden)
        // Detaching and then attaching the same fragment throws away its view and builds a new
        // one, while the fragment object itself lives on.
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        val again = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitForFrames { again.showsRow(coachingPush) }
        assertFalse(again.row(coachingSms)!!.isShown || again.row(cleaningSms)!!.isShown)
    }
}
