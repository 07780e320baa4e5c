/*
 * Fills the support request form, which is a RecyclerView whose rows are listed in the class
 * comment. choose picks spinner entries one row at a time and waits for the adapter to settle
 * after each pick. One test sends a request: it checks that an empty description is refused, then
 * that the success fragment shows and the server holds one request with the chosen texts. The
 * other test picks a question that shows the healthcare provider header and hides the description
 * and submit rows.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.contactsupport

import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvedor.backend.AccountServer
import com.dorvedor.backend.ProfileRequestsServer
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.patient.profile.row
import com.dorvedor.mon.presentation.workflow.patient.profile.waitForFrames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A 1000dp-tall screen keeps every form row bound, so row positions up to 7 can be read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class ContactMyAirSupportActivityTest {
    // rows: issue header, category, subcategory, question, article header, provider header, description, submit
    private lateinit var activity: ContactMyAirSupportActivity
    private lateinit var list: RecyclerView

    @Before
    fun open() {
        SignInService.reset()
        AccountServer.reset()
        ProfileRequestsServer.reset()
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
        activity = Robolectric.buildActivity(ContactMyAirSupportActivity::class.java).setup().get()
        list = activity.findViewById(R.id.recyclerView)
        // Waits until the question row, position 3, is bound before any test picks entries.
        waitForFrames { list.row(3) != null }
    }

    /**
     * Waits until the row's spinner is enabled and has more than entry items, so entry 1 needs at
     * least two items. It then selects the entry and waits for the selection to apply and for
     * pending adapter updates to finish, because a pick can change later rows.
     */
    private fun choose(position: Int, entry: Int) {
        waitForFrames { list.row(position)!!.findViewById<Spinner>(R.id.form_spinner).let { it.isEnabled && it.count > entry } }
        val spinner = list.row(position)!!.findViewById<Spinner>(R.id.form_spinner)
        spinner.setSelection(entry)
        waitForFrames { spinner.selectedItemPosition == entry && !list.hasPendingAdapterUpdates() }
    }

    @Test
    fun aSentRequestShowsTheSuccessScreen() {
        // Category, subcategory and question each take their entry 1, in that order, because each
        // spinner fills only after the one before it.
        choose(1, 1)
        choose(2, 1)
        choose(3, 1)
        waitForFrames { list.row(7)?.isEnabled == true }
        // The submit row is itself a Button. The first click, with an empty description, only
        // shows the error on row 6.
        val submit = list.row(7) as Button
        submit.performClick()
        waitForFrames { list.row(6)!!.findViewById<TextView>(R.id.form_text_area_error).isShown }

        list.row(6)!!.findViewById<EditText>(R.id.form_text_area_input).setText("It stopped last night.")
        submit.performClick()
        waitForFrames { activity.supportFragmentManager.findFragmentById(R.id.base_fragment_container) is ContactSupportSuccessFragment }

        // single() fails if no request or more than one request was recorded.
        val request = ProfileRequestsServer.supportRequests.single()
        assertEquals("My equipment", request.category)
        assertEquals("My machine", request.subcategory)
        assertEquals("My machine does not start", request.question)
        assertEquals("It stopped last night.", request.description)
    }

    @Test
    fun aQuestionForTheHealthcareProviderHidesTheRequest() {
        choose(1, 1)
        choose(2, 1)
        // Question entry 2 changes the form's shape instead of leading to a request.
        choose(3, 2)
        waitForFrames { list.row(5)?.isShown == true }
        assertEquals(activity.getString(R.string.support_healthcare_provider), list.row(5)!!.findViewById<TextView>(R.id.form_header_title).text.toString())
        assertFalse(list.row(6)!!.isShown || list.row(7)!!.isShown)
        assertTrue(list.row(4)!!.isShown)
    }
}
