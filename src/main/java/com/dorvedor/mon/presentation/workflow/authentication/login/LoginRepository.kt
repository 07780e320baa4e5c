package com.dorvedor.mon.presentation.workflow.authentication.login

import com.dorvedor.mon.presentation.ui.base.BaseRepository

/**
 * Signs in through the remote source and keeps the pending second-factor challenge.
 */
class LoginRepository : BaseRepository() {
    val remoteSource = LoginRemoteSource()

    /** The challenge token and user of a sign-in that waits for its passcode. */
    var mfaToken: String? = null
    var username: String? = null

    /**
     * What a tap on the fingerprint button leads to: sign-in with the stored keys when the
     * fingerprint is on and has them, otherwise the fingerprint setup.
     */
    fun getFingerprintLoginEvent(id: Int): LoginEvent = when {
        appPreferencesData.isFingerprintEnabled(id) && appPreferencesData.hasFingerprintKeys(id) -> LoginEvent.LOGIN_WITH_FINGERPRINT
        appPreferencesData.isFingerprintEnabled(id) -> LoginEvent.ASK_FINGERPRINT
        else -> LoginEvent.FINGERPRINT_NOT_SETUP
    }

    fun saveLastLoggedInUser(email: String) = appPreferencesData.saveString(LAST_LOGGED_IN_USER, email)

    companion object {
        const val LAST_LOGGED_IN_USER = "com.dorvedor.mon.data.controller.last_logged_in_user"
    }
}
