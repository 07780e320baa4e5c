/*
 * Builds a list of region time zones, sorted by current offset, and returns the tapped zone's id
 * as the result. Back and a tap both leave with the same push transition, but only a tap sets
 * RESULT_OK.
 */
package com.dorvedor.mon.presentation.workflow.authentication.registration

import Wd.ScreenNavigator
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.viewModels
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.LoggedInViewModel
import com.dorvedor.mon.utils.Transition
import timezone.TimeZoneFormatter
import java.util.TimeZone

/** Lists the time zones; the picked zone's id goes back in the item-selection extra. */
class TimeZonePickerActivity : BaseActivity() {
    private val viewModel: LoggedInViewModel by viewModels { LoggedInViewModel.Factory }

    override fun getBaseViewModel() = viewModel

    override fun remakeServerCall() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only ids with a slash that do not start with Etc/ or SystemV/ remain. They are sorted by
        // their offset at this moment, then by id, so zones with equal offsets list
        // alphabetically. Example: a zone at +1h comes after every zone at +0.
        val zones = TimeZone.getAvailableIDs().filter { it.contains('/') && !it.startsWith("Etc/") && !it.startsWith("SystemV/") }
            .map { TimeZone.getTimeZone(it) }
            .sortedWith(compareBy({ it.getOffset(System.currentTimeMillis()) }, { it.id }))
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, zones.map(TimeZoneFormatter::format))
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().putExtra(ITEM_SELECTION, zones[position].id))
            ScreenNavigator.finishWithTransition(this, Transition.Push)
        }
        setContentView(list)
        title = getString(R.string.edit_my_details_time_zone_title)
        ScreenNavigator.setBackHandler(this) { onHandleBackPress() }
    }

    override fun onHandleBackPress() = ScreenNavigator.finishWithTransition(this, Transition.Push)

    companion object {
        const val ITEM_SELECTION = "com.dorvedor.mon.ui.item_selection"
    }
}
