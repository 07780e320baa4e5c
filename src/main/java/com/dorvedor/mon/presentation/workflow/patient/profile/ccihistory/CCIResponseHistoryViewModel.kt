/*
 * Fetches the care check-ins on the IO dispatcher and turns each one into a Survey with its parsed
 * date, a localized long date text and its question and answer items. The result is published as
 * Loading, then Error or Success, through uiState. Newest-first ordering is done by CCISurveyData,
 * not here.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.ccihistory

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import base.BaseViewModel
import com.dorvedor.backend.careCheckIns
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.workflow.patient.profile.ccihistory.models.CCISurveyUiModels
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resource.Resource
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** Loads the patient's care check-in responses from the server. */
class CCIResponseHistoryViewModel : BaseViewModel<BaseRepository>(BaseRepository::class.java) {
    private val state = MutableStateFlow<Resource<CCISurveyUiModels.CCISurveyData>>(Resource.Loading)
    val uiState: StateFlow<Resource<CCISurveyUiModels.CCISurveyData>> = state

    fun load() {
        viewModelScope.launch {
            // Reset to Loading on every call, so a retry shows loading again before the new result
            // arrives.
            state.value = Resource.Loading
            val answer = withContext(Dispatchers.IO) { RMONApplication.getAppComponent().appSyncClient().careCheckIns() }
            val checkIns = answer.data
            // A null payload becomes an Error carrying errorType, not errorCode, together with the
            // message.
            state.value = if (checkIns == null) Resource.Error(answer.errorType, answer.message) else Resource.Success(
                CCISurveyUiModels.CCISurveyData(checkIns.map { checkIn ->
                    val submitted = LocalDate.parse(checkIn.submitted)
                    CCISurveyUiModels.Survey(
                        submitted,
                        submitted.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)),
                        checkIn.answers.map { CCISurveyUiModels.SurveyItem(it.question, it.answer, it.link) }
                    )
                })
            )
        }
    }

    companion object {
        /**
         * The factory creates the view model with no arguments.
         */
        val factory = viewModelFactory { initializer { CCIResponseHistoryViewModel() } }
    }
}
