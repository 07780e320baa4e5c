/*
 * Sends the data download request off the main thread and reports the outcome in two ways.
 * Progress LiveData carries the spinner and errors, and one-shot events carry navigation. On
 * failure, the failure event is logged and the progress state carries the server's error code and
 * message. On success, the request event is logged, the spinner stops and CONFIRMATION is sent.
 * onEvent lets screens send events, logging the confirmation's OK before DISMISS goes out.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.downloaddata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import base.BaseViewModel
import com.dorvedor.backend.requestDataDownload
import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewstate.ProgressViewState

/**
 * The request for a copy of the patient's data, which the server sends to the account's e-mail
 * address, and its confirmation.
 */
class DownloadDataViewModel : BaseViewModel<BaseRepository>(BaseRepository::class.java) {
    enum class Event { CONFIRMATION, DISMISS }

    private val client = RMONApplication.getAppComponent().appSyncClient()

    /** The signed-in patient's e-mail address, where the data goes. */
    val email: String? = repository.userDataSource.getUserInfo().email

    private val progress = MutableLiveData<ProgressViewState?>(ProgressViewState(false))
    val progressViewState: LiveData<ProgressViewState?> = progress
    /**
     * In a buffered channel each event reaches one collector, once. Events sent while nothing is
     * collecting wait in the buffer instead of being lost.
     */
    private val events = Channel<Event>(Channel.BUFFERED)
    val eventsFlow: Flow<Event> = events.receiveAsFlow()

    fun requestDownloadData() {
        progress.value = ProgressViewState(true)
        viewModelScope.launch {
            val answer = withContext(Dispatchers.IO) { client.requestDataDownload() }
            if (answer.data == null) {
                logEvent(AnalyticsEvent.DOWNLOAD_MY_DATA_REQUEST_FAILURE)
                progress.value = ProgressViewState(false, ProgressViewState.Response(answer.errorCode, answer.message))
                return@launch
            }
            logEvent(AnalyticsEvent.DOWNLOAD_MY_DATA_REQUESTED)
            progress.value = ProgressViewState(false)
            events.send(Event.CONFIRMATION)
        }
    }

    fun onEvent(event: Event) {
        if (event == Event.DISMISS) logEvent(AnalyticsEvent.DOWNLOAD_DATA_SUCCESS_SCREEN_OK)
        // trySend does not suspend. It fails without sending only when the buffer is full.
        events.trySend(event)
    }

    companion object {
        val factory = viewModelFactory { initializer { DownloadDataViewModel() } }
    }
}
