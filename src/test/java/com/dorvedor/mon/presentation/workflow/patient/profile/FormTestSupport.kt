package com.dorvedor.mon.presentation.workflow.patient.profile

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper a frame at a time, so that lists lay out, until condition holds. */
fun waitForFrames(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(10)
    }
}

/** The row of the form list at that position, once it is laid out. */
fun RecyclerView.row(position: Int): View? = findViewHolderForAdapterPosition(position)?.itemView

/** Whether the list shows its current items, down to that position. */
fun RecyclerView.showsRow(position: Int) = !hasPendingAdapterUpdates() && !isLayoutRequested && row(position) != null
