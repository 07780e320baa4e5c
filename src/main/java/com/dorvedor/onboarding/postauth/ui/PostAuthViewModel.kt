/*
 * Keeps the wizard's current step both in a state flow and in the SavedStateHandle, so a recreated
 * view model resumes at the saved step. Each move updates the state and also sends the screen to
 * events, which the host collects to show it. next and onBackPressed walk STEPS by index. Past the
 * last step, next asks the server to complete. Back on the first step shows the sign-out dialog
 * instead. The outcome, whether sign-out or completion, goes out through results.
 */
package com.dorvedor.onboarding.postauth.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.dorvedor.backend.OnboardingServer
import com.dorvedor.backend.SignInService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.PostAuthResult

/**
 * The post-auth wizard: its steps in order, the sign-out that back on the first step asks to
 * confirm, and the wizard's result. Finishing the last step tells the server the welcome is done.
 */
class PostAuthViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    /**
     * Each step is a singleton object, so STEPS.indexOf finds it by equality. The wizard's order
     * comes from STEPS, not from this declaration.
     */
    sealed interface Screen {
        data object FirstStep : Screen
        data object SecondStep : Screen
        data object ThirdStep : Screen
        data object FourthStep : Screen
        data object FifthStep : Screen
    }

    /**
     * These are queues rather than state, so each navigation and each result reaches the collector
     * once. Values sent before collection starts, such as the one from init, wait in the buffer.
     */
    val events = EventQueue<Screen>()
    val results = EventQueue<PostAuthResult?>()

    /**
     * With no saved index the wizard starts at FirstStep. A saved 3 gives FourthStep.
     */
    private val _state = MutableStateFlow(STEPS[savedStateHandle[STEP_KEY] ?: 0])
    val state = _state.asStateFlow()

    private val _signOutDialogVisible = MutableStateFlow(false)
    val signOutDialogVisible = _signOutDialogVisible.asStateFlow()

    /**
     * The first or restored step is sent once so that the host shows it, even though state already
     * holds it.
     */
    init {
        events.send(state.value)
    }

    /** The current step is done: the next one, or the result after the last. */
    fun next() {
        // Take FifthStep: its index 4 plus 1 gives 5, which is not below STEPS.size, so complete()
        // runs and the state stays on FifthStep.
        val index = STEPS.indexOf(state.value) + 1
        if (index < STEPS.size) show(index) else complete()
    }

    fun onBackPressed() {
        val index = STEPS.indexOf(state.value)
        // Only index 0 opens the dialog; every later step goes back one step.
        if (index > 0) show(index - 1) else _signOutDialogVisible.value = true
    }

    /**
     * The dialog is hidden first, then the session is signed out, and then CANCELLED is sent for
     * the host to finish with.
     */
    fun signOut() {
        _signOutDialogVisible.value = false
        SignInService.signOut()
        results.send(PostAuthResult.CANCELLED)
    }

    fun dismissSignOut() {
        _signOutDialogVisible.value = false
    }

    private fun show(index: Int) {
        // The index is saved before the state and the event change, so a restore always lands on
        // the step being shown.
        savedStateHandle[STEP_KEY] = index
        _state.value = STEPS[index]
        events.send(STEPS[index])
    }

    /**
     * The request runs on Dispatchers.IO inside viewModelScope. An answer without data, whatever
     * its message, gives UNKNOWN instead of COMPLETE.
     */
    private fun complete() {
        viewModelScope.launch {
            val answer = withContext(Dispatchers.IO) {
                OnboardingServer.completeSurvey(SignInService.currentSession?.idToken)
            }
            results.send(if (answer.data != null) PostAuthResult.COMPLETE else PostAuthResult.UNKNOWN)
        }
    }

    companion object {
        private const val STEP_KEY = "post_auth_step"
        private val STEPS = listOf(Screen.FirstStep, Screen.SecondStep, Screen.ThirdStep, Screen.FourthStep, Screen.FifthStep)

        /**
         * createSavedStateHandle takes its handle from the creation extras that the owner passes,
         * here the activity through activityViewModels.
         */
        val Factory = viewModelFactory {
            initializer { PostAuthViewModel(createSavedStateHandle()) }
        }
    }
}
