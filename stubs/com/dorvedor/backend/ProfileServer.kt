// Stand-in for the account server's profile calls (AppSync, which cannot be had here): the
// patient's personal data ("About me") and its update, the password change, the e-mail change
// request with its confirmation link (logged under the tag ProfileServer instead of sent), and
// the care check-in responses. Seeded from accounts.json (aboutMe, careCheckIns), kept in memory.
package com.dorvedor.backend

import android.util.Log
import com.amazonaws.mobileconnectors.appsync.fetcher.ResponseFetcher
import com.google.gson.Gson
import java.time.LocalDate
import java.util.TimeZone
import java.util.UUID

class AboutMe(
    var firstName: String,
    var lastName: String,
    var furiganaGivenName: String?,
    var furiganaFamilyName: String?,
    /** ISO date (yyyy-MM-dd), or null when not given. */
    var dateOfBirth: String?,
    var gender: String,
    var timeZone: String,
    var heightCm: Double?,
    var weightKg: Double?,
    var phoneNumber: String?,
    var email: String = ""
)

class CheckInAnswer(val question: String, val answer: String, val link: String?)

class CareCheckIn(val submitted: String, val answers: List<CheckInAnswer>)

object ProfileServer {
    const val MAX_NAME_LENGTH = 50
    private val GENDERS = setOf("MALE", "FEMALE", "UNKNOWN")
    private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    private class Seed(val aboutMe: MutableMap<String, AboutMe>, val careCheckIns: Map<String, List<CareCheckIn>>)

    private var seed = load()
    private val pendingEmails = mutableMapOf<String, String>()

    @Synchronized
    fun getAboutMe(idToken: String?): Answer<AboutMe> = withProfile(idToken) { profile ->
        val data = seed.aboutMe[profile.email] ?: return@withProfile Answer(null, 404, "NotFound", "No data for ${profile.email}.")
        Answer(copy(data, profile))
    }

    /** Writes the personal data, after checking it as the server does; answers what it holds now. */
    @Synchronized
    fun updateAboutMe(idToken: String?, update: AboutMe): Answer<AboutMe> = withProfile(idToken) { profile ->
        invalid(update)?.let { return@withProfile Answer(null, 400, "InvalidInput", it) }
        profile.firstName = update.firstName.trim()
        profile.lastName = update.lastName.trim()
        val data = copy(update, profile)
        seed.aboutMe[profile.email] = data
        val filled = listOf(data.firstName, data.lastName, data.dateOfBirth, data.timeZone, data.gender.takeIf { it != "UNKNOWN" })
        profile.completion.aboutMe = filled.count { !it.isNullOrBlank() } * 100 / filled.size
        profile.completion.overAll = (profile.completion.aboutMe + profile.completion.myHealth + profile.completion.myEquipment) / 3
        Answer(copy(data, profile))
    }

    @Synchronized
    fun changePassword(idToken: String?, currentPassword: String, newPassword: String): Answer<Boolean> = withProfile(idToken) { profile ->
        val account = Accounts.find(profile.email)!!
        when {
            account.password != currentPassword -> Answer(null, 401, "NotAuthorized", "The current password is not correct.")
            newPassword == currentPassword -> Answer(null, 400, "InvalidInput", "The new password must differ from the current one.")
            newPassword.length < 8 || newPassword.none { it.isLetter() } || newPassword.none { it.isDigit() } ->
                Answer(null, 400, "InvalidPassword", "The password needs at least 8 characters, with letters and digits.")
            else -> {
                account.password = newPassword
                Answer(true)
            }
        }
    }

    /** Holds the new address until its link is followed, and sends the link. */
    @Synchronized
    fun requestEmailChange(idToken: String?, newEmail: String, password: String): Answer<String> = withProfile(idToken) { profile ->
        val email = newEmail.trim()
        when {
            Accounts.find(profile.email)!!.password != password -> Answer(null, 401, "NotAuthorized", "The password is not correct.")
            !EMAIL.matches(email) -> Answer(null, 400, "InvalidEmail", "The e-mail address is not valid.")
            Accounts.find(email) != null -> Answer(null, 409, "EmailInUse", "The e-mail address is already in use.")
            else -> {
                pendingEmails[profile.email] = email
                Log.i("ProfileServer", "link to confirm $email for ${profile.email}: https://example.com/confirm/${UUID.randomUUID()}")
                Answer(email)
            }
        }
    }

    @Synchronized
    fun getCareCheckIns(idToken: String?): Answer<List<CareCheckIn>> = withProfile(idToken) { profile ->
        Answer(seed.careCheckIns[profile.email].orEmpty())
    }

    @Synchronized
    fun reset() {
        seed = load()
        pendingEmails.clear()
    }

    private fun <T> withProfile(idToken: String?, block: (Profile) -> Answer<T>): Answer<T> {
        val answer = AccountServer.getProfile(idToken)
        val profile = answer.data ?: return Answer(null, answer.errorCode, answer.errorType, answer.message)
        return block(profile)
    }

    private fun invalid(data: AboutMe): String? {
        val names = listOf(data.firstName, data.lastName)
        val furigana = listOfNotNull(data.furiganaGivenName, data.furiganaFamilyName)
        val dateOfBirth = data.dateOfBirth?.let { runCatching { LocalDate.parse(it) }.getOrNull() ?: return "The date of birth is not valid." }
        return when {
            names.any { it.isBlank() } -> "The first and last name are required."
            (names + furigana).any { it.length > MAX_NAME_LENGTH } -> "A name is longer than $MAX_NAME_LENGTH characters."
            dateOfBirth != null && (dateOfBirth.year < 1900 || dateOfBirth.isAfter(LocalDate.now())) -> "The date of birth is not valid."
            data.gender !in GENDERS -> "The gender is not valid."
            data.timeZone !in TimeZone.getAvailableIDs() -> "The time zone is not valid."
            data.heightCm?.let { it !in 50.0..250.0 } == true -> "The height is not valid."
            data.weightKg?.let { it !in 20.0..300.0 } == true -> "The weight is not valid."
            else -> null
        }
    }

    private fun copy(data: AboutMe, profile: Profile) = AboutMe(
        profile.firstName, profile.lastName, data.furiganaGivenName, data.furiganaFamilyName, data.dateOfBirth,
        data.gender, data.timeZone, data.heightCm, data.weightKg, data.phoneNumber, profile.email
    )

    private fun load(): Seed {
        val json = ProfileServer::class.java.getResourceAsStream("accounts.json")!!.reader().use { it.readText() }
        return Gson().fromJson(json, Seed::class.java)
    }
}

private val aboutMeCache = mutableMapOf<String?, Answer<AboutMe>>()

/** The client's side of the profile calls: each sends the session's id token. */
fun AppSyncClient.aboutMe(fetcher: ResponseFetcher): Answer<AboutMe> {
    val key = SignInService.currentSession?.email
    return fetcher.fetch({ synchronized(aboutMeCache) { aboutMeCache[key] } }) {
        ProfileServer.getAboutMe(SignInService.currentSession?.idToken).also { answer ->
            if (answer.data != null) synchronized(aboutMeCache) { aboutMeCache[key] = answer }
        }
    }
}

fun AppSyncClient.updateAboutMe(data: AboutMe): Answer<AboutMe> =
    ProfileServer.updateAboutMe(SignInService.currentSession?.idToken, data).also { answer ->
        if (answer.data != null) synchronized(aboutMeCache) { aboutMeCache[SignInService.currentSession?.email] = answer }
    }

fun AppSyncClient.changePassword(currentPassword: String, newPassword: String): Answer<Boolean> =
    ProfileServer.changePassword(SignInService.currentSession?.idToken, currentPassword, newPassword)

fun AppSyncClient.requestEmailChange(newEmail: String, password: String): Answer<String> =
    ProfileServer.requestEmailChange(SignInService.currentSession?.idToken, newEmail, password)

fun AppSyncClient.careCheckIns(): Answer<List<CareCheckIn>> = ProfileServer.getCareCheckIns(SignInService.currentSession?.idToken)
