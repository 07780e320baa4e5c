// Stand-in for the account server's equipment and mask calls (AppSync GraphQL and the mask
// catalogue's REST call, which cannot be had here): each patient's machines and masks, seeded from
// accounts.json ("equipment"), the mask catalogue and its questions from masks.json, both beside
// this file and kept in memory. Answers are JSON, as the server sends them.
package com.dorvedor.backend

import com.amazonaws.mobileconnectors.appsync.fetcher.ResponseFetcher
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

object EquipmentServer {
    private class Seed(val equipment: Map<String, JsonObject>)

    private val gson = Gson()
    private val catalogue: JsonObject = read("masks.json")
    private var equipment = load()
    private val answers = mutableMapOf<String, MutableMap<String, String>>()

    /** The patient's machines and masks. */
    @Synchronized
    fun getEquipment(idToken: String?): Answer<String> = withAccount(idToken) { Answer(it.toString()) }

    /** Adds a mask of the catalogue to the patient's masks; answers the equipment. */
    @Synchronized
    fun addMask(idToken: String?, manufacturerName: String, maskCode: String): Answer<String> = withAccount(idToken) { equipment ->
        val manufacturer = manufacturers().map { it.asJsonObject }.firstOrNull { it["manufacturerName"].asString == manufacturerName }
            ?: return@withAccount Answer(null, 400, "BadRequest", "Unknown manufacturer $manufacturerName.")
        val family = manufacturer.getAsJsonArray("maskFamilies").map { it.asJsonObject }.firstOrNull { family ->
            family.getAsJsonArray("models").any { it.asJsonObject["maskCode"].asString == maskCode }
        } ?: return@withAccount Answer(null, 400, "BadRequest", "Unknown mask $maskCode.")
        val model = family.getAsJsonArray("models").map { it.asJsonObject }.first { it["maskCode"].asString == maskCode }
        equipment.getAsJsonArray("masks").add(JsonObject().apply {
            addProperty("manufacturerName", manufacturerName)
            addProperty("code", maskCode)
            addProperty("localizedName", model["modelName"].asString)
            addProperty("imageUrl", model["maskImageUrl"]?.asString ?: "")
        })
        Answer(equipment.toString())
    }

    /** Removes the patient's mask; answers the equipment. */
    @Synchronized
    fun deleteMask(idToken: String?, manufacturerName: String, maskCode: String): Answer<String> = withAccount(idToken) { equipment ->
        val masks = equipment.getAsJsonArray("masks")
        val mask = masks.firstOrNull {
            it.asJsonObject["code"].asString == maskCode && it.asJsonObject["manufacturerName"].asString == manufacturerName
        } ?: return@withAccount Answer(null, 404, "NotFound", "No mask $maskCode of $manufacturerName.")
        masks.remove(mask)
        Answer(equipment.toString())
    }

    /** The catalogue of the masks a patient can choose from, in the given language. */
    @Synchronized
    fun getMaskCatalogue(idToken: String?, language: String): Answer<String> = withAccount(idToken) {
        val masks = JsonObject().apply { add("manufacturers", manufacturers()) }
        Answer(JsonObject().apply { add("entity", JsonObject().apply { add("availableMasks", masks) }) }.toString())
    }

    /** The questions about a mask, or an empty list for a mask without questions. */
    @Synchronized
    fun getMaskQuestions(idToken: String?, maskCode: String, locale: String): Answer<String> = withAccount(idToken) {
        Answer(JsonObject().apply { add("questions", questions(maskCode) ?: JsonArray()) }.toString())
    }

    /** Keeps the patient's answers; each must name a question and one of its answers. */
    @Synchronized
    fun submitMaskAnswers(idToken: String?, responses: List<Pair<String, String>>): Answer<Boolean> = withAccount(idToken) {
        val known = catalogue.getAsJsonObject("questions").entrySet().flatMap { it.value.asJsonArray }.map { it.asJsonObject }
        val invalid = responses.firstOrNull { (questionId, answerId) ->
            known.none { q -> q["questionId"].asString == questionId && q.getAsJsonArray("answers").any { it.asJsonObject["answerId"].asString == answerId } }
        }
        if (invalid != null) return@withAccount Answer(null, 400, "BadRequest", "Unknown answer ${invalid.second} to ${invalid.first}.")
        answers.getOrPut(SignInService.currentSession!!.email) { mutableMapOf() }.putAll(responses)
        Answer(true)
    }

    /** The answers the signed-in patient gave, by question. */
    @Synchronized
    fun submittedAnswers(email: String): Map<String, String> = answers[email].orEmpty()

    /** Forgets every change: the data is as seeded again. */
    @Synchronized
    fun reset() {
        equipment = load()
        answers.clear()
    }

    internal fun <T> withAccount(idToken: String?, call: (JsonObject) -> Answer<T>): Answer<T> = withSession(idToken) { session ->
        val account = equipment.getOrPut(session.email.lowercase()) {
            JsonObject().apply { add("fgDevices", JsonArray()); add("masks", JsonArray()); add("notifications", JsonArray()) }
        }
        call(account)
    }

    private fun manufacturers(): JsonArray = catalogue.getAsJsonArray("manufacturers")

    private fun questions(maskCode: String): JsonArray? = catalogue.getAsJsonObject("questions").getAsJsonArray(maskCode)

    private fun load(): MutableMap<String, JsonObject> =
        gson.fromJson(read("accounts.json").toString(), Seed::class.java).equipment.mapKeys { it.key.lowercase() }.toMutableMap()

    private fun read(name: String): JsonObject = EquipmentServer::class.java.getResourceAsStream(name)!!.reader().use {
        gson.fromJson(it, JsonObject::class.java)
    }
}

private fun idToken() = SignInService.currentSession?.idToken

fun AppSyncClient.equipment(fetcher: ResponseFetcher): Answer<String> = query("equipment", fetcher) { EquipmentServer.getEquipment(idToken()) }

fun AppSyncClient.addMask(manufacturerName: String, maskCode: String) = EquipmentServer.addMask(idToken(), manufacturerName, maskCode)

fun AppSyncClient.deleteMask(manufacturerName: String, maskCode: String) = EquipmentServer.deleteMask(idToken(), manufacturerName, maskCode)

fun AppSyncClient.maskQuestions(fetcher: ResponseFetcher, maskCode: String, locale: String): Answer<String> =
    query("maskQuestions/$maskCode/$locale", fetcher) { EquipmentServer.getMaskQuestions(idToken(), maskCode, locale) }

fun AppSyncClient.submitMaskAnswers(responses: List<Pair<String, String>>) = EquipmentServer.submitMaskAnswers(idToken(), responses)

/** The REST call of the mask catalogue. */
fun AppSyncClient.maskAssets(language: String) = EquipmentServer.getMaskCatalogue(idToken(), language)
