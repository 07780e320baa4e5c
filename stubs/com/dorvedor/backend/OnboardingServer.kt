// Stand-in for the account server's post-sign-in calls (REST, which cannot be had here): the
// steps an account has still to do after sign-in, its activation codes, its HIPAA consent and its
// enrolment surveys, seeded from accounts.json beside this file (onboarding, activationCodes) and kept in memory.
// A request without the current session's id token is refused, as AccountServer refuses it.
package com.dorvedor.backend

import com.dorvedor.remote.patient.model.FgSubtype
import com.google.gson.Gson
import java.time.LocalDate

/** What an account has still to do after sign-in; consentType "HIPAA" asks for the HIPAA consent. */
class OnboardingState(
    val email: String,
    var surveyRequired: Boolean = false,
    var additionalRegistrationRequired: Boolean = false,
    val consentType: String? = null,
    val hipaaContentUrl: String? = null,
    var hipaaConsent: String = ConsentStatus.PENDING,
    val surveys: OnboardingSurveys? = null,
    val fgSubtype: FgSubtype? = null
) {
    val hipaaConsentRequired get() = consentType == "HIPAA" && hipaaConsent != ConsentStatus.ACCEPTED
}

/** The enrolment surveys of the onboarding, one for each kind of machine. */
class OnboardingSurveys(val papSurvey: Survey?, val rcSurvey: Survey?) {
    class Survey(val notificationId: String?, val surveyEnrollUrl: String?)
}

object ConsentStatus {
    const val PENDING = "PENDING"
    const val ACCEPTED = "ACCEPTED"
}

class ActivationCode(val code: String, val email: String, val expires: String, var used: Boolean = false)

object OnboardingServer {
    private class Seed(val onboarding: List<OnboardingState>, val activationCodes: List<ActivationCode>)

    private var seed = load()

    /** The account's post-sign-in steps; an account with no entry has none. */
    @Synchronized
    fun getOnboardingState(idToken: String?): Answer<OnboardingState> = withState(idToken) { Answer(it) }

    /** The welcome survey of the post-auth wizard is done. */
    @Synchronized
    fun completeSurvey(idToken: String?): Answer<OnboardingState> = withState(idToken) {
        it.surveyRequired = false
        Answer(it)
    }

    /** Nightowl/V1/ValidateActivationCode: a code of the account, not used and not expired, completes its registration. */
    @Synchronized
    fun validateActivationCode(idToken: String?, code: String): Answer<OnboardingState> = withState(idToken) { state ->
        val activation = seed.activationCodes.firstOrNull {
            it.code.equals(code.trim(), ignoreCase = true) && it.email.equals(state.email, ignoreCase = true) && !it.used
        }
        when {
            activation == null -> Answer(null, 400, "InvalidCode", "The activation code is not valid.")
            LocalDate.parse(activation.expires).isBefore(LocalDate.now()) ->
                Answer(null, 410, "ExpiredCode", "The activation code has expired.")
            else -> {
                activation.used = true
                state.additionalRegistrationRequired = false
                Answer(state)
            }
        }
    }

    /** Consent/V1/ConsentStatus: stores the account's HIPAA consent. */
    @Synchronized
    fun setConsentStatus(idToken: String?, status: String): Answer<OnboardingState> = withState(idToken) {
        if (status != ConsentStatus.ACCEPTED && status != ConsentStatus.PENDING) {
            return@withState Answer(null, 400, "InvalidStatus", "Unknown consent status $status.")
        }
        it.hipaaConsent = status
        Answer(it)
    }

    /** Forgets every change: the data is as seeded again. */
    @Synchronized
    fun reset() {
        seed = load()
    }

    private fun withState(idToken: String?, call: (OnboardingState) -> Answer<OnboardingState>): Answer<OnboardingState> = withSession(idToken) { session ->
        val state = seed.onboarding.firstOrNull { it.email.equals(session.email, ignoreCase = true) }
            ?: OnboardingState(session.email)
        call(state)
    }

    private fun load(): Seed {
        val json = OnboardingServer::class.java.getResourceAsStream("accounts.json")!!.reader().use { it.readText() }
        return Gson().fromJson(json, Seed::class.java)
    }
}
