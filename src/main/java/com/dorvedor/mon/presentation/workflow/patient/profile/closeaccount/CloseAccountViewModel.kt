/*
 * updateFeedback stores the trimmed feedback and emits CONFIRM_PASSWORD. requestCloseAccount sends
 * the password together with that stored feedback, so feedback given before the password step is
 * included, and without it null is sent. Progress moves from running to either a failure with code
 * and message or a plain finish. Success then resets local account data and restarts at
 * LoginActivity.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.closeaccount

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import base.BaseViewModel
import com.dorvedor.backend.closeAccount
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.workflow.authentication.login.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewstate.ProgressViewState

/**
 * Closing the account: the patient's feedback first, then the password that confirms it. A closed
 * account ends the session and returns to the sign-in screen.
 */
class CloseAccountViewModel : BaseViewModel<BaseRepository>(BaseRepository::class.java) {
    enum class Event { CONFIRM_PASSWORD }

    private val client = RMONApplication.getAppComponent().appSyncClient()
    private var feedback: String? = null
    private val progress = MutableLiveData<ProgressViewState?>()
    val progressViewState: LiveData<ProgressViewState?> = progress
    /**
     * receiveAsFlow delivers each event once to a single collector. The buffer keeps events sent
     * while no one is collecting, for example during a configuration change.
     */
    private val events = Channel<Event>(Channel.BUFFERED)
    val eventsFlow: Flow<Event> = events.receiveAsFlow()

    fun updateFeedback(text: String) {
        // Text that is blank after trimming, such as "   ", is stored as null rather than an empty
        // string.
        feedback = text.trim().ifEmpty { null }
        // Emitted even when the feedback is empty, so the password step always follows.
        events.trySend(Event.CONFIRM_PASSWORD)
    }

    fun requestCloseAccount(password: String) {
        // Set before the coroutine starts, so the screen shows progress at once.
        progress.value = ProgressViewState(true)
        viewModelScope.launch {
            val answer = withContext(Dispatchers.IO) { client.closeAccount(password, feedback) }
            if (answer.data == null) {
                progress.value = ProgressViewState(false, ProgressViewState.Response(answer.errorCode, answer.message))
                return@launch
            }
            // Progress is cleared before the local reset and navigation.
            progress.value = ProgressViewState(false)
            // Local account state is reset only after the server confirms the closure.
            repository.resetAdditionalFields()
            RMONApplication.getAppComponent().equipmentRepository.reset()
            val context = RMONApplication.appContext
            context.startActivity(
                Intent(context, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }

    companion object {
        val factory = viewModelFactory { initializer { CloseAccountViewModel() } }
    }
}
