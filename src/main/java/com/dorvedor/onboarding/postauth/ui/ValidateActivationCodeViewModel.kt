package com.dorvedor.onboarding.postauth.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.dorvedor.backend.OnboardingServer
import com.dorvedor.backend.SignInService
import com.dorvedor.onboarding.postauth.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Checks the activation code with the server (Nightowl/V1/ValidateActivationCode). A code the
 * server turns down shows its error and can be entered again; a refused session fails the screen.
 */
class ValidateActivationCodeViewModel : ViewModel() {
    private val _resultFlow = MutableStateFlow<ValidationResult?>(null)
    val resultFlow = _resultFlow.asStateFlow()

    /** The error text of the last code, as a string resource; null when there is none. */
    private val _error = MutableStateFlow<Int?>(null)
    val error = _error.asStateFlow()

    fun validate(code: String) {
        _error.value = null
        viewModelScope.launch {
            val answer = withContext(Dispatchers.IO) {
                OnboardingServer.validateActivationCode(SignInService.currentSession?.idToken, code)
            }
            when {
                answer.data != null -> _resultFlow.value = ValidationResult(ValidationResult.ValidationStatus.Success)
                answer.errorType == "InvalidCode" -> _error.value = R.string.activation_code_invalid
                answer.errorType == "ExpiredCode" -> _error.value = R.string.activation_code_expired
                else -> _resultFlow.value = ValidationResult(ValidationResult.ValidationStatus.Failed)
            }
        }
    }

    fun onBackPressed() {
        _resultFlow.value = ValidationResult(ValidationResult.ValidationStatus.Cancelled)
    }

    companion object {
        val Factory = viewModelFactory {
            initializer { ValidateActivationCodeViewModel() }
        }
    }
}
