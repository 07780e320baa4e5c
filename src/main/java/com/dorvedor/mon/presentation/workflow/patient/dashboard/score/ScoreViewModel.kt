package com.dorvedor.mon.presentation.workflow.patient.dashboard.score

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import base.BaseViewModel
import com.dorvedor.mon.R
import livedata.SingleLiveEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Date

/**
 * The score details: the selected day's score, the picked date and row. The score reloads each
 * time the selected date changes.
 */
class ScoreViewModel : BaseViewModel<ScoreRepository>(ScoreRepository::class.java) {

    /** The kinds of score part; index is the tab of the history's trends. */
    enum class ScoreType(val index: Int, val titleId: Int) {
        USAGE(0, R.string.score_usage),
        MASK_SEAL(1, R.string.score_mask_seal),
        EVENTS(2, R.string.score_events),
        MASK_ON_OFF(3, R.string.score_mask_on_off)
    }

    class Score(val type: ScoreType?, val value: String, val points: Int)

    class Row(val score: Score?)

    class ScoreDay(val date: Date, val total: Int, val rows: List<Row>)

    /** A date picked in the date navigator; null closes it without a pick. */
    val dateSelected = SingleLiveEvent<Date?>()
    val showCalendar = SingleLiveEvent<Unit>()
    val rowSelected = SingleLiveEvent<Row?>()

    init {
        viewModelScope.launch { repository.selectedDate.collectLatest { repository.loadScore(it) } }
    }

    fun selectDate(date: Date) {
        repository.selectedDate.value = date
    }

    companion object {
        val Factory = viewModelFactory { initializer { ScoreViewModel() } }
    }
}
