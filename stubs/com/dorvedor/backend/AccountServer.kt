// Stand-in for the account server and its client SDK (AppSync GraphQL and REST, which cannot be
// had here): the signed-in patient's profile and the server's metadata, seeded from accounts.json
// beside this file and kept in memory. Requests carry the session's id token, as the SDK sends it.
package com.dorvedor.backend

import com.amazonaws.mobileconnectors.appsync.fetcher.ResponseFetcher
import com.google.gson.Gson

/** The server's answer: its data, or the error it gave. */
class Answer<T>(val data: T?, val errorCode: Int = 0, val errorType: String = "", val message: String = "")

/** Runs call for the current session when idToken is its id token; otherwise the server refuses with 401. */
internal fun <T> withSession(idToken: String?, call: (Session) -> Answer<T>): Answer<T> {
    val session = SignInService.currentSession
    if (idToken == null || session == null || session.idToken != idToken) {
        return Answer(null, 401, "Unauthorized", "The session is not valid.")
    }
    return call(session)
}

class Completion(var overAll: Int, var aboutMe: Int, val myHealth: Int, val myEquipment: Int)

class Badges(val aboutMe: Boolean, val myHealth: Boolean, val myEquipment: Boolean)

class Profile(
    val email: String,
    var firstName: String,
    var lastName: String,
    val completion: Completion,
    val badges: Badges,
    val hasMyAchievements: Boolean,
    val fgSeries: String,
    val dawnChat: Boolean
)

class Country(val code: String, val allowAnalyticsOptIn: Boolean, val showMaskMagneticEducationalMaterials: Boolean? = null)

object AccountServer {
    private class Seed(val profiles: List<Profile>, val countries: List<Country>)

    private var seed = load()

    /** The profile of the account that idToken signs in, as the profile query answers it. */
    @Synchronized
    fun getProfile(idToken: String?): Answer<Profile> = withSession(idToken) { session ->
        val profile = seed.profiles.firstOrNull { it.email.equals(session.email, ignoreCase = true) }
            ?: return@withSession Answer(null, 404, "NotFound", "No profile for ${session.email}.")
        Answer(profile)
    }

    @Synchronized
    fun getMetaData(): Answer<List<Country>> = Answer(seed.countries)

    /** Forgets every change: the data is as seeded again. */
    @Synchronized
    fun reset() {
        seed = load()
        ProfileServer.reset()
    }

    private fun load(): Seed {
        val json = AccountServer::class.java.getResourceAsStream("accounts.json")!!.reader().use { it.readText() }
        return Gson().fromJson(json, Seed::class.java)
    }
}

/**
 * The app's side of the SDK: sends the queries with the session's id token and keeps their
 * answers in a cache, per account, that the fetch policies read.
 */
class AppSyncClient {
    private val cache = mutableMapOf<String, Answer<*>>()

    fun profile(fetcher: ResponseFetcher): Answer<Profile> = query("profile", fetcher) {
        AccountServer.getProfile(SignInService.currentSession?.idToken)
    }

    fun metaData(): Answer<List<Country>> = AccountServer.getMetaData()

    @Suppress("UNCHECKED_CAST")
    internal fun <T> query(name: String, fetcher: ResponseFetcher, call: () -> Answer<T>): Answer<T> {
        val key = name + "/" + SignInService.currentSession?.email
        return fetcher.fetch({ synchronized(cache) { cache[key] as Answer<T>? } }) {
            call().also { answer -> if (answer.data != null) synchronized(cache) { cache[key] = answer } }
        }
    }
}
