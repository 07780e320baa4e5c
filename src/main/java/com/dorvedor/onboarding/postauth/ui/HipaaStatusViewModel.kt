package com.dorvedor.onboarding.postauth.ui

import analytics.AnalyticsManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.dorvedor.backend.Answer
import com.dorvedor.backend.ConsentStatus
import com.dorvedor.backend.OnboardingServer
import com.dorvedor.backend.OnboardingState
import com.dorvedor.backend.SignInService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resource.Resource

/**
 * The patient's HIPAA consent status from the server (Consent/V1/ConsentStatus), and its
 * acceptance. The screen ends with the first result published in resultState.
 */
class HipaaStatusViewModel(val tracker: AnalyticsManager) : ViewModel() {
    val resultState = MutableStateFlow<Resource<HipaaStatusResult>?>(null)

    /** The stored consent status; null until the server answered. */
    private val _consentStatus = MutableStateFlow<String?>(null)
    val consentStatus = _consentStatus.asStateFlow()

    init {
        request({ OnboardingServer.getOnboardingState(it) }) { _consentStatus.value = it.hipaaConsent }
    }

    /** Accepts the consent; a consent already given completes the screen. */
    fun accept() {
        if (consentStatus.value == ConsentStatus.ACCEPTED) {
            resultState.value = Resource.Success(HipaaStatusResult(HipaaStatusResult.Status.Completed, null))
            return
        }
        request({ OnboardingServer.setConsentStatus(it, ConsentStatus.ACCEPTED) }) {
            _consentStatus.value = it.hipaaConsent
            resultState.value = Resource.Success(HipaaStatusResult(HipaaStatusResult.Status.Accepted, null))
        }
    }

    /** Runs call with the session's id token; a refused request cancels the screen with the server's message. */
    private fun request(call: (String?) -> Answer<OnboardingState>, onSuccess: (OnboardingState) -> Unit) {
        viewModelScope.launch {
            val answer = withContext(Dispatchers.IO) { call(SignInService.currentSession?.idToken) }
            answer.data?.let(onSuccess)
                ?: run { resultState.value = Resource.Success(HipaaStatusResult(HipaaStatusResult.Status.Cancelled, answer.message)) }
        }
    }

    companion object {
        val Factory = viewModelFactory {
            initializer { HipaaStatusViewModel(AnalyticsManager) }
        }
    }
}
