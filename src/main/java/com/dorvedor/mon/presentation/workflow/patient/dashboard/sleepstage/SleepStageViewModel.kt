/*
 * Loads one night's sleep stages from the server and exposes the result as flows. uiState holds
 * the graph segments or the revoked-access state, screenLoading and screenErrors follow each
 * request, and trendsView holds the minutes per stage. Every load goes through request, which runs
 * the server call on the IO dispatcher with the current session's token, then routes the answer
 * first by its data and then by its errorType. selectedDate keeps the last night asked for, so
 * refresh and regrantAccess reuse it and fall back to the current instant when none is set.
 */
package com.dorvedor.mon.presentation.workflow.patient.dashboard.sleepstage

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.dorvedor.backend.Answer
import com.dorvedor.backend.DashboardServer
import com.dorvedor.backend.NightStages
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.presentation.workflow.patient.dashboard.score.ScoreRepository.DateProvider
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.GraphStage
import java.util.Date

/**
 * The sleep stages of the selected night: its graph, the time in each stage, the load's progress
 * and error, and the access to the data, which the patient can grant again.
 */
class SleepStageViewModel : BaseViewModel<BaseRepository>(BaseRepository::class.java) {

    sealed class UiState {
        object Idle : UiState()
        class Night(val date: Date, val segments: List<SleepStageSegment>) : UiState()
        object AccessRevoked : UiState()
    }

    /**
     * Starts as Idle. Only a successful answer or an AccessRevoked error replaces it, so any other
     * failure leaves the previous night on screen and shows its message in errors.
     */
    private val state = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = state
    private val errors = MutableStateFlow<String?>(null)
    val screenErrors: StateFlow<String?> = errors
    private val loading = MutableStateFlow(false)
    val screenLoading: StateFlow<Boolean> = loading
    /** The minutes the night spent in each stage, in the order the stages first appear. */
    private val trends = MutableStateFlow<Map<GraphStage, Int>>(emptyMap())
    val trendsView: StateFlow<Map<GraphStage, Int>> = trends

    /**
     * Set before the request runs, so a load that fails still changes which night refresh reloads.
     */
    var selectedDate: Date? = null

    fun loadSleepStage(date: Date) {
        selectedDate = date
        request { DashboardServer.getSleepStages(it, DateProvider.day(date)) }
    }

    fun refresh() = loadSleepStage(selectedDate ?: Date())

    /**
     * The grant and the reload run inside one request, so one loading period covers both calls.
     * When the grant's data is not true, the grant's error is turned into a data-less answer,
     * which request then routes like any failed load, including the AccessRevoked case.
     */
    fun regrantAccess() = request { token ->
        val granted = DashboardServer.grantSleepStageAccess(token)
        if (granted.data == true) {
            DashboardServer.getSleepStages(token, DateProvider.day(selectedDate ?: Date()))
        } else {
            Answer(null, granted.errorCode, granted.errorType, granted.message)
        }
    }

    private fun request(call: (String?) -> Answer<NightStages>) {
        viewModelScope.launch {
            loading.value = true
            errors.value = null
            // The token is null when there is no current session, and it is passed to the server
            // call as is.
            val answer = withContext(Dispatchers.IO) { call(SignInService.currentSession?.idToken) }
            loading.value = false
            val night = answer.data
            when {
                night != null -> show(night)
                // The errorType must equal this string exactly; every other error only sets the
                // message.
                answer.errorType == "AccessRevoked" -> state.value = UiState.AccessRevoked
                else -> errors.value = answer.message
            }
        }
    }

    private fun show(night: NightStages) {
        val total = night.stages.sumOf { it.minutes }.toFloat()
        var start = 0
        // Each segment runs from the share of minutes before it to the share including it, so one
        // segment ends where the next begins. For example, Light 60, Deep 30 and Rem 90 give a
        // total of 180 and the segments Light 0–0.333, Deep 0.333–0.5 and Rem 0.5–1.
        state.value = UiState.Night(DateProvider.noon(night.date), night.stages.map { span ->
            val from = start / total
            start += span.minutes
            // Each stage string must match a GraphStage name exactly, because valueOf throws for
            // any other name.
            when (GraphStage.valueOf(span.stage)) {
                GraphStage.Awake -> SleepStageSegment.Awake(from, start / total)
                GraphStage.Light -> SleepStageSegment.Light(from, start / total)
                GraphStage.Deep -> SleepStageSegment.Deep(from, start / total)
                GraphStage.Rem -> SleepStageSegment.Rem(from, start / total)
                GraphStage.Unspecified -> SleepStageSegment.Unspecified(from, start / total)
            }
        })
        // groupingBy and fold sum the minutes per stage into a map that keeps first-appearance
        // order. For example, Light 60, Deep 30 and Light 20 give {Light=80, Deep=30}.
        trends.value = night.stages.groupingBy { GraphStage.valueOf(it.stage) }.fold(0) { sum, span -> sum + span.minutes }
    }
}
