// Stand-in for the sign-in service (an identity provider is not rebuilt here): checks passwords
// against the seeded accounts, refuses frozen accounts, and runs the second factor of accounts
// that have one. It "sends" each passcode by logging it under the tag SignInService.
package com.dorvedor.backend

import android.util.Base64
import android.util.Log
import java.security.SecureRandom
import java.util.UUID

/** The answer of the sign-in service: a code as the service names it, and what goes with it. */
class SignInResult(
    val code: String,
    val session: Session? = null,
    val mfaToken: String? = null,
    val destination: String? = null
) {
    companion object {
        const val OK = "OK"
        const val NOT_AUTHORIZED = "NotAuthorized"
        const val ACCOUNT_FROZEN = "AccountFrozen"
        const val MFA_REQUIRED = "MfaRequired"
        const val CODE_MISMATCH = "CodeMismatch"
        const val CODE_SENT = "CodeSent"
        const val LIMIT_EXCEEDED = "LimitExceeded"
    }
}

/** The signed-in patient's tokens; the id token is a JWT naming the account. */
class Session(val email: String, val accessToken: String, val idToken: String, val refreshToken: String = UUID.randomUUID().toString())

object SignInService {
    const val MAX_RESENDS = 3
    private const val PASSCODE_LENGTH = 6

    private class Challenge(val email: String, var passcode: String, var resends: Int = 0)

    private val random = SecureRandom()
    private val challenges = mutableMapOf<String, Challenge>()
    private val rememberedDevices = mutableMapOf<String, MutableSet<String>>()

    @Volatile
    var currentSession: Session? = null
        private set

    @Synchronized
    fun signIn(email: String, password: String, deviceId: String): SignInResult {
        val account = Accounts.find(email)
        if (account == null || account.password != password) return SignInResult(SignInResult.NOT_AUTHORIZED)
        if (account.frozen) return SignInResult(SignInResult.ACCOUNT_FROZEN)
        val destination = account.mfaDestination
        if (destination == null || deviceId in rememberedDevices[account.email].orEmpty()) return startSession(account)
        val mfaToken = UUID.randomUUID().toString()
        challenges[mfaToken] = Challenge(account.email, sendPasscode(account.email, destination))
        return SignInResult(SignInResult.MFA_REQUIRED, mfaToken = mfaToken, destination = destination)
    }

    @Synchronized
    fun verifyPasscode(mfaToken: String, passcode: String, rememberDevice: Boolean, deviceId: String): SignInResult {
        val challenge = challenges[mfaToken] ?: return SignInResult(SignInResult.NOT_AUTHORIZED)
        val account = Accounts.find(challenge.email) ?: return SignInResult(SignInResult.NOT_AUTHORIZED)
        if (account.frozen) return SignInResult(SignInResult.ACCOUNT_FROZEN)
        if (passcode.trim() != challenge.passcode) return SignInResult(SignInResult.CODE_MISMATCH)
        challenges.remove(mfaToken)
        if (rememberDevice) rememberedDevices.getOrPut(account.email) { mutableSetOf() }.add(deviceId)
        return startSession(account)
    }

    @Synchronized
    fun resendPasscode(mfaToken: String, username: String): SignInResult {
        val challenge = challenges[mfaToken]
        if (challenge == null || !challenge.email.equals(username, ignoreCase = true)) {
            return SignInResult(SignInResult.NOT_AUTHORIZED)
        }
        if (challenge.resends >= MAX_RESENDS) return SignInResult(SignInResult.LIMIT_EXCEEDED)
        val destination = Accounts.find(challenge.email)?.mfaDestination ?: return SignInResult(SignInResult.NOT_AUTHORIZED)
        challenge.resends++
        challenge.passcode = sendPasscode(challenge.email, destination)
        return SignInResult(SignInResult.CODE_SENT, destination = destination)
    }

    @Synchronized
    fun signOut() {
        currentSession = null
    }

    /** Forgets sessions, challenges and remembered devices, and reseeds the accounts. */
    @Synchronized
    fun reset() {
        currentSession = null
        challenges.clear()
        rememberedDevices.clear()
        Accounts.reset()
    }

    private fun startSession(account: Account): SignInResult {
        val session = Session(account.email, UUID.randomUUID().toString(), jwt(account.email))
        currentSession = session
        return SignInResult(SignInResult.OK, session = session)
    }

    private fun sendPasscode(email: String, destination: String): String {
        val passcode = (1..PASSCODE_LENGTH).joinToString("") { random.nextInt(10).toString() }
        Log.i("SignInService", "passcode for $email sent to $destination: $passcode")
        return passcode
    }

    /**
     * The id token built here has "alg":"none" and an empty signature part, so it carries no
     * signature, unlike the id tokens an identity provider issues, which are signed; its exp is
     * the current time in seconds plus 3600, so each session's token expires one hour after it is
     * made.
     */
    private fun jwt(email: String): String {
        fun encode(json: String) =
            Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        val expiry = System.currentTimeMillis() / 1000 + 3600
        return encode("""{"alg":"none","typ":"JWT"}""") + "." + encode("""{"sub":"$email","email":"$email","exp":$expiry}""") + "."
    }
}
