/*
 * Holds sign-in state as LiveData for the fragments and the activity. The first login starts a
 * password sign-in; the second sends the passcode with the stored challenge token; both route
 * their answers into onLoginResponse. That method updates the repository's token and user, logs
 * analytics, publishes the response, then raises the navigation event. The repository's mfaToken
 * links the two steps, so the passcode call does nothing until an MFA challenge has stored a
 * token.
 */
package com.dorvedor.mon.presentation.workflow.authentication.login

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.presentation.workflow.authentication.login.LoginResponseView.LoginResult

/**
 * The sign-in screens' state, shared by the sign-in and passcode fragments of one activity.
 */
class LoginViewModel : BaseViewModel<LoginRepository>(LoginRepository::class.java) {
    val loginButtonEnabled = MutableLiveData(false)
    val progressVisible = MutableLiveData(false)
    val loginResponse = MutableLiveData<LoginResponseView>()
    val avatarUrl = MutableLiveData<String?>()
    val loginEvent = MutableLiveData<LoginEvent>()
    var lastLoggedInUser = ""

    /** Where the second-factor passcode was sent. */
    var destination: String? = null
    var pendingResult: LoginResponseView? = null

    /**
     * The id is keyed on the lowercased last user, so case variants of one email share it.
     */
    fun getFingerprintAuthId(): Int = lastLoggedInUser.lowercase().hashCode()

    fun isValidEmail(email: String) = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /** Sign-in needs a well-formed email and a password. */
    fun updateLoginButton(email: String, password: String): Boolean =
        (isValidEmail(email) && password.isNotEmpty()).also { loginButtonEnabled.value = it }

    fun login(email: String, password: String) {
        progressVisible.value = true
        // The event is set before the request goes out, so observers see SEND_LOGIN_REQUEST before
        // any answer.
        loginEvent.value = LoginEvent.SEND_LOGIN_REQUEST
        logEvent(AnalyticsEvent.LOGIN_STARTED)
        // The trimmed email is stored so that a later success, even one after the passcode step,
        // can save it as the last user.
        repository.username = email.trim()
        repository.remoteSource.signIn(email.trim(), password, deviceId(), ::onLoginResponse)
    }

    fun login(passcode: String, rememberDevice: Boolean) {
        // Without a pending challenge token, nothing is sent and the progress indicator stays as
        // it was.
        val mfaToken = repository.mfaToken ?: return
        progressVisible.value = true
        repository.remoteSource.verifyPasscode(mfaToken, passcode, rememberDevice, deviceId(), ::onLoginResponse)
    }

    fun onLoginResponse(response: LoginResponseView) {
        progressVisible.value = false
        val content = response.response?.content
        when (response.result) {
            LoginResult.SUCCESS -> {
                repository.mfaToken = null
                repository.username?.let {
                    lastLoggedInUser = it
                    repository.saveLastLoggedInUser(it)
                }
            }
            LoginResult.MFA_CHALLENGE -> {
                repository.mfaToken = content?.mfaToken
                destination = content?.destination
            }
            // A resend answer without a destination keeps the earlier one.
            LoginResult.RESEND_PASSCODE_SUCCESS -> destination = content?.destination ?: destination
            else -> {}
        }
        // Token, destination and analytics are handled before loginResponse and loginEvent are
        // set, so observers of either already see the new values.
        ANALYTICS[response.result]?.let { logEvent(it) }
        loginResponse.value = response
        // Only success and the MFA challenge raise a navigation event; every other result reaches
        // the screens through loginResponse alone.
        when (response.result) {
            LoginResult.SUCCESS -> loginEvent.value = LoginEvent.LOGIN_OK
            LoginResult.MFA_CHALLENGE -> loginEvent.value = LoginEvent.SEND_MFA_CHALLENGE
            else -> {}
        }
    }

    private fun deviceId() = repository.appPreferencesData.getOrCreateMcid()

    private companion object {
        val ANALYTICS = mapOf(
            LoginResult.SUCCESS to AnalyticsEvent.LOGGED_IN,
            LoginResult.MFA_CHALLENGE to AnalyticsEvent.MFA_PASSCODE_REQUIRED,
            LoginResult.LOGIN_UNAUTHORIZED to AnalyticsEvent.LOGIN_FAILED,
            LoginResult.ACCOUNT_FROZEN_ERROR to AnalyticsEvent.ACCOUNT_FROZEN,
            LoginResult.INVALID_PASSCODE to AnalyticsEvent.INCORRECT_PASSCODE,
            LoginResult.RESEND_PASSCODE_SUCCESS to AnalyticsEvent.MFA_PASSCODE_RESEND_SUCCESSFUL,
            LoginResult.RESEND_PASSCODE_TOO_MANY_ATTEMPT to AnalyticsEvent.TOO_MANY_ATTEMPTS_TO_RESEND_PASSCODE
        )
    }
}

/** The passcode screen works on the sign-in view model of its activity. */
typealias VerifyMfaPasscodeViewModel = LoginViewModel
