/*
 * Shows the repository's selected date and the state of its score, redrawing both whenever the
 * repository's flows emit. Taps become ScoreViewModel events: the date sets showCalendar and a row
 * sets rowSelected. The view model reloads the score on each change of selectedDate, so this
 * fragment only reads state and never starts a load.
 */
package com.dorvedor.mon.presentation.workflow.patient.dashboard.score

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import com.dorvedor.mon.R
import resource.Resource
import java.text.DateFormat

/**
 * The selected day's score and its parts. The date opens the date navigator; a part opens its
 * history.
 */
class ScoreFragment : Fragment() {
    private val viewModel: ScoreViewModel by activityViewModels { ScoreViewModel.Factory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_score, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val date = view.findViewById<TextView>(R.id.score_date)
        val total = view.findViewById<TextView>(R.id.score_total)
        val message = view.findViewById<TextView>(R.id.score_message)
        val rows = view.findViewById<LinearLayout>(R.id.score_rows)
        date.setOnClickListener { viewModel.showCalendar.value = Unit }
        // asLiveData replays the StateFlow's current value to a new observer, so a recreated view
        // shows the selected date at once, without waiting for a change.
        viewModel.repository.selectedDate.asLiveData().observe(viewLifecycleOwner) {
            date.text = DateFormat.getDateInstance(DateFormat.FULL).format(it)
        }
        viewModel.repository.responseState.asLiveData().observe(viewLifecycleOwner) { state ->
            rows.removeAllViews()
            total.text = ""
            // Only Success fills the total and the rows, and it then clears the message; Idle and
            // Loading show the loading text, and Error shows the server's message.
            message.text = when (state) {
                Resource.Idle, Resource.Loading -> getString(R.string.loading)
                is Resource.Error -> state.message
                is Resource.Success -> {
                    total.text = getString(R.string.score_total, state.data.total)
                    state.data.rows.forEach { row -> rows.addView(rowView(row)) }
                    ""
                }
            }
        }
    }

    private fun rowView(row: ScoreViewModel.Row): TextView =
        (layoutInflater.inflate(R.layout.item_score_row, null) as TextView).apply {
            val score = row.score
            // When a part's type name matched no ScoreType, the title is empty; when a row has a
            // null score, the title and value are empty and the points show as 0.
            text = getString(R.string.score_row, score?.type?.let { getString(it.titleId) }.orEmpty(), score?.value.orEmpty(), score?.points ?: 0)
            setOnClickListener { viewModel.rowSelected.value = row }
        }
}
