/*
 * Lists the days that scoreDates returns as tappable rows, each showing the date in full form, and
 * reports a tap by setting the activity-scoped ScoreViewModel's dateSelected event to that day, or
 * to null for Close. The fragment acts on neither value itself, and it fetches the list once for
 * each view it creates.
 */
package com.dorvedor.mon.presentation.workflow.patient.dashboard.date

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.patient.dashboard.score.ScoreViewModel
import kotlinx.coroutines.launch
import resource.Resource
import java.text.DateFormat

/**
 * The days that have a score, to pick one from; Close returns to the score without a pick.
 */
class DateNavigatorFragment : Fragment() {
    /**
     * Scoped to the activity, so this is the same ScoreViewModel, with the same repository and
     * events, as any other fragment of the activity that asks for it with the same factory.
     */
    private val viewModel: ScoreViewModel by activityViewModels { ScoreViewModel.Factory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_date_navigator, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<LinearLayout>(R.id.date_list)
        view.findViewById<View>(R.id.date_navigator_close).setOnClickListener { viewModel.dateSelected.value = null }
        // The coroutine belongs to the view's lifecycle, so destroying the view cancels the
        // request, and a recreated view fetches the days again into its newly inflated, empty
        // list.
        viewLifecycleOwner.lifecycleScope.launch {
            when (val dates = viewModel.repository.scoreDates()) {
                is Resource.Success -> dates.data.forEach { date ->
                    list.addView(dateView(DateFormat.getDateInstance(DateFormat.FULL).format(date)).apply {
                        // Passes on the Date from the repository's list unchanged, which
                        // scoreDates has already set to 12:00 of that day in the patient's time
                        // zone.
                        setOnClickListener { viewModel.dateSelected.value = date }
                    })
                }
                is Resource.Error -> list.addView(dateView(dates.message.orEmpty()))
                // toResource yields only Success or Error, so this branch adds nothing and exists
                // only to make the when exhaustive; an Error row above shows its message and has
                // no click listener.
                Resource.Idle, Resource.Loading -> {}
            }
        }
    }

    /**
     * Inflated with a null parent, so the layout parameters in item_score_row are ignored and the
     * row takes the LinearLayout's defaults when it is added.
     */
    private fun dateView(text: String): TextView =
        (layoutInflater.inflate(R.layout.item_score_row, null) as TextView).also { it.text = text }
}
