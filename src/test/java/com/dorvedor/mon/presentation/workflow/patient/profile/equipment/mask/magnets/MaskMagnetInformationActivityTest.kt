/*
 * Checks under Robolectric that the mask magnet information screen sets its title and puts a
 * single clickable span over the word "here" in its title text. It also checks that clicking that
 * span starts a VIEW intent for the magnet notice page.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask.magnets

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.patient.profile.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MaskMagnetInformationActivityTest {

    @Test
    fun theMagnetInformationLinksToTheMagnetNotice() {
        val activity = Robolectric.buildActivity(MaskMagnetInformationActivity::class.java).setup().get()
        waitUntil { activity.findViewById<TextView>(R.id.title) != null }
        assertEquals("Mask magnets", activity.title.toString())
        val title = activity.findViewById<TextView>(R.id.title)
        val text = title.text as Spanned
        // single() fails when the title holds no clickable span or more than one, so the click
        // below can only hit this link.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("here", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())

        link.onClick(title)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.vendor.example/magnetupdate", opened.dataString)
    }
}
