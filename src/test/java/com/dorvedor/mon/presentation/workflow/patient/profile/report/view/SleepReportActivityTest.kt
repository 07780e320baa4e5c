/*
 * Exercises the sleep report screen under Robolectric. A signed-in user gets a downloaded report
 * with one page view. The open-with and send menu items start VIEW and SEND intents that carry a
 * FileProvider content URI with read permission. installApp registers a PDF viewer for one action
 * so that the intent can resolve; without it the screen shows its no-app error. With no session
 * the download fails, and the dialog's positive button downloads again once the user has signed
 * in.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.report.view

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.ViewGroup
import androidx.core.content.FileProvider
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.patient.profile.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SleepReportActivityTest {
    private val reportUri = Uri.parse("content://com.dorvedor.myair.eu1.fileprovider/reports/sleep_report.pdf")

    @Before
    fun setUp() {
        SignInService.reset()
        // FileProvider keeps each authority's roots for the process; each test has its own cache dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @Test
    fun openWithViewsTheReportThroughTheFileProvider() {
        // Registers the viewer before the report opens, so the later intent has an activity to
        // resolve to.
        installApp(Intent.ACTION_VIEW)
        val activity = downloadedReport()
        shadowOf(activity).clickMenuItem(R.id.action_open_with)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(reportUri, intent.data)
        assertEquals("application/pdf", intent.type)
        // Checks the grant-read bit among the intent's flags; without it the receiving app could
        // not read the content URI.
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun sendAttachesTheReportsStream() {
        installApp(Intent.ACTION_SEND)
        val activity = downloadedReport()
        shadowOf(activity).clickMenuItem(R.id.action_send)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        @Suppress("DEPRECATION")
        assertEquals(reportUri, intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading back through the content resolver shows that the provider serves the file behind
        // the URI.
        val shared = RuntimeEnvironment.getApplication().contentResolver.openInputStream(reportUri)!!.use { it.readBytes() }
        // Decodes as ISO-8859-1 so that each byte maps to one char, then checks that the file
        // begins with the PDF header.
        assertTrue(String(shared, Charsets.ISO_8859_1).startsWith("%PDF"))
    }

    @Test
    fun withNoAppToOpenItTheErrorIsShown() {
        val activity = downloadedReport()
        shadowOf(activity).clickMenuItem(R.id.action_open_with)
        // No viewer is registered in this test, so nothing starts and the error dialog appears
        // instead.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertEquals("No app on this phone can open the report.", shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString())
    }

    @Test
    fun aFailedDownloadShowsTheErrorAndItsRetryDownloadsAgain() {
        val activity = Robolectric.buildActivity(SleepReportActivity::class.java).setup().get()
        // No one is signed in, so the download fails and its error dialog is what appears.
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("The session is not valid.", shadowOf(dialog).message.toString())

        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
        // Signing in first lets the retry from the positive button succeed, so the report fragment
        // appears.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { activity.supportFragmentManager.fragments.any { it is SleepReportFragment } }
    }

    private fun downloadedReport(): SleepReportActivity {
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
        val activity = Robolectric.buildActivity(SleepReportActivity::class.java).setup().get()
        waitUntil { activity.supportFragmentManager.fragments.any { it is SleepReportFragment } }
        // ShadowPdfRenderer takes the page count from the downloaded file, and the report shows a
        // single page view.
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.sleep_report_pages).childCount)
        return activity
    }

    private fun installApp(action: String) {
        val app = ComponentName("org.example.viewer", "org.example.viewer.PdfActivity")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(app)
            // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so the filter needs
            // that category as well as the PDF type to match.
            addIntentFilterForActivity(app, IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("application/pdf") })
        }
    }
}
