/*
 * Holds the profile hub's state as a StateFlow of UiState and sends one-off Events through a
 * buffered channel. loadProfileData moves the state through Loading to Success or Failure, and on
 * failure also sends LoadFailure. Menu taps become LaunchClass or SignOut events, while logout
 * does the actual sign-out. A separate StateFlow tracks the chat modal, which openDawnChat opens
 * only when a network is active.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import base.BaseViewModel
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.R
import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.workflow.authentication.login.LoginActivity
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import od.DawnChat
import od.DawnChatState
import resource.Resource

/**
 * The profile hub's state: the patient's profile, the menu's events, sign-out and the chat.
 */
class UserProfileViewModel : BaseViewModel<UserProfileRepository>(UserProfileRepository::class.java) {

    class ToolbarRightIcon(val iconRes: Int, val contentDescriptionRes: Int, val useDefaultBackground: Boolean)

    class UiModel(val profile: UserProfileModel, val toolbarRightIcon: ToolbarRightIcon)

    sealed class UiState {
        object Unknown : UiState()
        object Loading : UiState()
        class Failure(val uiModel: UiModel) : UiState()
        class Success(val uiModel: UiModel) : UiState()
    }

    sealed class Event {
        class LaunchClass(val className: Class<*>) : Event()
        object SignOut : Event()
        class LoadFailure(val remoteResult: Resource.Error) : Event()
    }

    /**
     * Stays Unknown until loadProfileData is first called; nothing here starts a load on its own.
     */
    private val state = MutableStateFlow<UiState>(UiState.Unknown)
    val uiState: Flow<UiState> = state
    /**
     * A channel, unlike a StateFlow, delivers each event once to a single collector, and it holds
     * events sent while nothing is collecting until the buffer fills.
     */
    private val events = Channel<Event>(Channel.BUFFERED)
    val eventsFlow: Flow<Event> = events.receiveAsFlow()

    private val dawnChatState = MutableStateFlow<DawnChatState>(DawnChatState.Closed)
    val dawnChatModalState: StateFlow<DawnChatState> = dawnChatState
    val isDawnAIChatEnabled: Boolean
        get() = DawnChat.isEnabled()

    fun loadProfileData() {
        viewModelScope.launch {
            state.value = UiState.Loading
            // The right icon is chosen anew on each load from DawnChat.isEnabled, so a change of
            // that flag shows only after the next load.
            when (val resource = repository.requestAllProfileInformation(AppSyncResponseFetchers.NETWORK_FIRST)) {
                is Resource.Success -> state.value = UiState.Success(UiModel(resource.data, toolbarRightIcon()))
                is Resource.Error -> {
                    // Failure still carries an empty profile so the menu can render. The state is
                    // set before the event is sent, so a collector that reacts to LoadFailure
                    // already sees Failure.
                    state.value = UiState.Failure(UiModel(UserProfileModel.emptyProfile(), toolbarRightIcon()))
                    // send suspends when the buffer is full, whereas the trySend calls below
                    // return at once and drop the event instead.
                    events.send(Event.LoadFailure(resource))
                }
                // toResource-style results reach only Success or Error here; had either of these
                // come back, the state would stay Loading.
                Resource.Loading, Resource.Idle -> {}
            }
        }
    }

    /** A menu row: opens its screen. */
    fun openScreen(className: Class<*>) {
        events.trySend(Event.LaunchClass(className))
    }

    /** The sign-out row: asks to confirm. */
    fun signOut() {
        events.trySend(Event.SignOut)
    }

    /** Ends the session and returns to the sign-in screen, in a task of its own. */
    fun logout() {
        // Signs out first, then clears the repository's fields and the equipment repository, logs
        // the event, and only then opens the sign-in screen.
        SignInService.signOut()
        repository.resetAdditionalFields()
        RMONApplication.getAppComponent().equipmentRepository.reset()
        logEvent(AnalyticsEvent.LOGGED_OUT)
        val context = RMONApplication.appContext
        // The application context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK; FLAG_ACTIVITY_CLEAR_TASK also clears the task's existing
        // activities, so Back cannot return to the profile.
        context.startActivity(
            Intent(context, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    fun openDawnChat() {
        val connectivity = RMONApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Checks only that some network is active, not that it reaches the internet; with no
        // active network, the modal shows Offline instead of opening.
        dawnChatState.value = if (connectivity.activeNetwork != null) DawnChatState.Open else DawnChatState.Offline
    }

    fun closeDawnChat() {
        dawnChatState.value = DawnChatState.Closed
    }

    /** With the chat, the right icon opens it; without, it signs out. */
    private fun toolbarRightIcon(): ToolbarRightIcon =
        if (isDawnAIChatEnabled) ToolbarRightIcon(R.drawable.ic_chat, R.string.chat_open, false)
        else ToolbarRightIcon(R.drawable.ic_log_out, R.string.log_out, true)

    companion object {
        // Builds the view model with no arguments; its repository comes from BaseViewModel, given
        // the repository class.
        val factory = viewModelFactory { initializer { UserProfileViewModel() } }
    }
}
