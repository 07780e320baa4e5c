/*
 * Checks the data-download request. The title text matches its string resource, tapping download
 * shows DownloadDataConfirmationFragment and records one request for the signed-in email, and the
 * confirmation's button finishes the activity. setUp resets the sign-in, account and request
 * objects before each test.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.downloaddata

import android.widget.TextView
import com.dorvedor.backend.AccountServer
import com.dorvedor.backend.ProfileRequestsServer
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.patient.profile.waitForFrames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadDataActivityTest {
    @Before
    fun setUp() {
        SignInService.reset()
        AccountServer.reset()
        ProfileRequestsServer.reset()
    }

    @Test
    fun aRequestIsRecordedAndConfirmed() {
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
        val activity = Robolectric.buildActivity(DownloadDataActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.patient_download_data_title), activity.findViewById<TextView>(R.id.titleText).text.toString())

        activity.findViewById<TextView>(R.id.downloadButton).performClick()
        waitForFrames { activity.supportFragmentManager.findFragmentById(R.id.base_fragment_container) is DownloadDataConfirmationFragment }
        // Comparing against a one-element list also rules out a duplicate request.
        assertEquals(listOf("alex.morgan@example.com"), ProfileRequestsServer.dataRequests)

        activity.findViewById<TextView>(R.id.button).performClick()
        // Finishing may be posted, so the test polls before asserting.
        waitForFrames { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
