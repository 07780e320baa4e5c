// Stand-in for the account server's profile requests (AppSync and REST, which cannot be had here):
// the patient's notification preferences and SMS feature, the support content and support
// requests, data download requests and account closing. Seeded from accounts.json beside this
// file (outreachPreferences, smsFeature, supportContent) and kept in memory; a request without the
// current session's id token is refused, as AccountServer does.
package com.dorvedor.backend

import com.dorvedor.appsync.schema.UpdateOutreachPreferencesMutation.UpdatePatient
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class SmsFeature(val email: String, val enabled: Boolean, val countryCodes: List<String>)

class SupportRequestRecord(val email: String, val category: String, val subcategory: String?, val question: String?, val description: String)

class ClosedAccount(val email: String, val feedback: String?)

object ProfileRequestsServer {
    /** The error code of a wrong password when closing the account. */
    const val WRONG_PASSWORD = 9
    private const val MAX_DESCRIPTION = 400

    private class Seed(val outreachPreferences: List<JsonObject>, val smsFeature: List<SmsFeature>, val supportContent: JsonObject)

    private val gson = Gson()
    private var seed = load()
    val supportRequests = mutableListOf<SupportRequestRecord>()
    val dataRequests = mutableListOf<String>()
    val closedAccounts = mutableListOf<ClosedAccount>()

    @Synchronized
    fun getOutreachPreferences(idToken: String?): Answer<UpdatePatient> = withAccount(idToken) { email ->
        preferencesOf(email)?.let { Answer(gson.fromJson(it, UpdatePatient::class.java)) } ?: notFound(email)
    }

    /** Sets the named flags; a name the patient's preferences do not hold as a flag is refused. */
    @Synchronized
    fun updateOutreachPreferences(idToken: String?, changes: Map<String, Boolean>): Answer<UpdatePatient> = withAccount(idToken) { email ->
        val preferences = preferencesOf(email) ?: return@withAccount notFound(email)
        val unknown = changes.keys.filterNot { preferences.get(it)?.let { v -> v.isJsonPrimitive && v.asJsonPrimitive.isBoolean } == true }
        if (changes.isEmpty() || unknown.isNotEmpty()) return@withAccount Answer(null, 400, "BadRequest", "Not a preference: $unknown")
        changes.forEach { (name, value) -> preferences.add(name, JsonPrimitive(value)) }
        Answer(gson.fromJson(preferences, UpdatePatient::class.java))
    }

    @Synchronized
    fun getSmsFeature(idToken: String?): Answer<SmsFeature> = withAccount(idToken) { email ->
        Answer(seed.smsFeature.firstOrNull { it.email.equals(email, ignoreCase = true) } ?: SmsFeature(email, false, emptyList()))
    }

    /** The support content as JSON: each topic by its key, the categories under the key "". */
    @Synchronized
    fun getSupportContent(idToken: String?): Answer<String> = withAccount(idToken) { Answer(seed.supportContent.toString()) }

    @Synchronized
    fun sendSupportRequest(idToken: String?, category: String?, subcategory: String?, question: String?, description: String?): Answer<Unit> =
        withAccount(idToken) { email ->
            if (category.isNullOrBlank() || description.isNullOrBlank() || description.length > MAX_DESCRIPTION) {
                return@withAccount Answer(null, 400, "BadRequest", "A support request needs a category and a description of at most $MAX_DESCRIPTION characters.")
            }
            supportRequests += SupportRequestRecord(email, category, subcategory, question, description)
            Answer(Unit)
        }

    /** Records the request; the data goes to the account's e-mail address, which is answered. */
    @Synchronized
    fun requestDataDownload(idToken: String?): Answer<String> = withAccount(idToken) { email ->
        dataRequests += email
        Answer(email)
    }

    /** Closes the account of the session when the password is its own, and ends the session. */
    @Synchronized
    fun closeAccount(idToken: String?, password: String, feedback: String?): Answer<Unit> = withAccount(idToken) { email ->
        val account = Accounts.find(email) ?: return@withAccount notFound(email)
        if (account.password != password) return@withAccount Answer(null, WRONG_PASSWORD, "InvalidPassword", "The password is not correct.")
        Accounts.all.remove(account)
        closedAccounts += ClosedAccount(email, feedback)
        SignInService.signOut()
        Answer(Unit)
    }

    /** Forgets every change: the data is as seeded again and nothing is recorded. */
    @Synchronized
    fun reset() {
        seed = load()
        supportRequests.clear()
        dataRequests.clear()
        closedAccounts.clear()
    }

    private fun <T> withAccount(idToken: String?, call: (email: String) -> Answer<T>): Answer<T> =
        withSession(idToken) { session -> call(session.email) }

    private fun preferencesOf(email: String) =
        seed.outreachPreferences.firstOrNull { it.get("email").asString.equals(email, ignoreCase = true) }

    private fun <T> notFound(email: String) = Answer<T>(null, 404, "NotFound", "No account for $email.")

    private fun load(): Seed {
        val json = ProfileRequestsServer::class.java.getResourceAsStream("accounts.json")!!.reader().use { it.readText() }
        return gson.fromJson(json, Seed::class.java)
    }
}

private val idToken: String?
    get() = SignInService.currentSession?.idToken

fun AppSyncClient.outreachPreferences() = ProfileRequestsServer.getOutreachPreferences(idToken)

fun AppSyncClient.updateOutreachPreferences(changes: Map<String, Boolean>) = ProfileRequestsServer.updateOutreachPreferences(idToken, changes)

fun AppSyncClient.smsFeature() = ProfileRequestsServer.getSmsFeature(idToken)

fun AppSyncClient.supportContent() = ProfileRequestsServer.getSupportContent(idToken)

fun AppSyncClient.sendSupportRequest(category: String?, subcategory: String?, question: String?, description: String?) =
    ProfileRequestsServer.sendSupportRequest(idToken, category, subcategory, question, description)

fun AppSyncClient.requestDataDownload() = ProfileRequestsServer.requestDataDownload(idToken)

fun AppSyncClient.closeAccount(password: String, feedback: String?) = ProfileRequestsServer.closeAccount(idToken, password, feedback)
