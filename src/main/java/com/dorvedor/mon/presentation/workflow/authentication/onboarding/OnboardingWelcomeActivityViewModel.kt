/*
 * Drives an onboarding flow whose steps are chosen from three boolean flags in the saved state.
 * The init block builds the step list and routes to its first step. goToNextStep advances through
 * the list, while onCloseRequested steps back, shows the logout dialog or does nothing, depending
 * on the current step. Every move goes through emitRoute, which updates currentStep and then sends
 * the step on a channel that the UI collects as routes.
 */
package com.dorvedor.mon.presentation.workflow.authentication.onboarding

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import base.BaseViewModel
import com.dorvedor.mon.data.controller.AnalyticsConstants
import com.dorvedor.mon.data.controller.AnalyticsScreenName.ScreenInfo.Feature
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OnboardingWelcomeActivityViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel<BaseRepository>(
  BaseRepository::class.java,
) {
  /**
   * Main.immediate lets the send run without a dispatch hop when the caller is already on the main
   * thread.
   */
  private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate

  private val steps: List<OnboardingStep>
  val hipaaContentUrl: String

  private var currentStep: OnboardingStep

  sealed interface OnboardingStep {
    data object OnboardingWelcome : OnboardingStep
    data object AdditionalRegistration : OnboardingStep
    data object HipaaPitch : OnboardingStep
    data object HipaaConsent : OnboardingStep
    data object Finish : OnboardingStep
  }

  /**
   * Buffered so that routes sent before the UI starts collecting, such as the one from init, are
   * kept until read; receiveAsFlow hands each route to a single collector.
   */
  private val _routeChannel = Channel<OnboardingStep>(Channel.BUFFERED)
  val routes = _routeChannel.receiveAsFlow()

  enum class LogoutDialogState { NONE, SHOW, DISMISS }

  private val _logoutDialogState = MutableStateFlow(LogoutDialogState.NONE)
  val logoutDialogStateFlow = _logoutDialogState.asStateFlow()

  fun onLogoutDialogDismissed() {
    _logoutDialogState.update { LogoutDialogState.DISMISS }
  }

  /**
   * This is always the first entry; with no flags set the list holds only Finish, so this is
   * Finish.
   */
  val startStep: OnboardingStep by lazy { steps.first() }

  init {
    val needsSurveys = savedStateHandle.get<Boolean>("onboarding_survey_required") ?: false
    val needsAdditionalRegistration =
      savedStateHandle.get<Boolean>("onboarding_additional_registration_required") ?: false
    val needsHipaaConsent =
      savedStateHandle.get<Boolean>("onboarding_is_consent_type_hipaa") ?: false

    // Only the steps required for this account are shown, always ending with Finish
    steps = buildList {
      if (needsSurveys) add(OnboardingStep.OnboardingWelcome)
      if (needsAdditionalRegistration) add(OnboardingStep.AdditionalRegistration)
      if (needsHipaaConsent) {
        add(OnboardingStep.HipaaPitch)
        add(OnboardingStep.HipaaConsent)
      }

      add(OnboardingStep.Finish)
    }

    hipaaContentUrl =
      savedStateHandle.get<String>("onboarding_hipaa_content_url") ?: ""

    currentStep = steps.first()

    emitRoute(currentStep)
  }

  private fun emitRoute(step: OnboardingStep) {
    currentStep = step

    // currentStep changes at once while the send runs in a coroutine, so a quick second call
    // already sees the new step.
    viewModelScope.launch(mainDispatcher) {
      _routeChannel.send(step)
    }
  }

  fun onCloseRequested() {
    when (currentStep) {
      OnboardingStep.AdditionalRegistration -> {
        _logoutDialogState.update { LogoutDialogState.SHOW }
      }

      OnboardingStep.HipaaPitch -> {
        logEvent(
          "consent_screen_close_pressed",
          mapOf(AnalyticsConstants.FEATURE.toString() to Feature.ONBOARDING.toString())
        )

        _logoutDialogState.update { LogoutDialogState.SHOW }
      }

      // Closing the consent screen returns to the pitch instead of offering logout.
      OnboardingStep.HipaaConsent -> {
        emitRoute(OnboardingStep.HipaaPitch)
      }

      OnboardingStep.OnboardingWelcome -> Unit
      OnboardingStep.Finish -> Unit
    }
  }

  fun goToNextStep() {
    if (currentStep == OnboardingStep.Finish) return

    // For example, with steps [HipaaPitch, HipaaConsent, Finish] and current step HipaaConsent, 1
    // + 1 = 2 selects Finish; a step missing from the list gives -1 + 1 = 0, which selects the
    // first step.
    val nextIndex = steps.indexOf(currentStep) + 1
    emitRoute(
      when {
        nextIndex in 0 until steps.size -> steps[nextIndex]
        else -> OnboardingStep.Finish
      }
    )
  }

  companion object {
    val VIEW_MODEL_FACTORY: ViewModelProvider.Factory = viewModelFactory {
      initializer {
        OnboardingWelcomeActivityViewModel(createSavedStateHandle())
      }
    }
  }
}
