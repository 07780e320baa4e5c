// Stand-in for the cookie-consent SDK (OneTrust's headless SDK, which no registry serves), with only
// the calls the app makes: starting it for a domain, the status of a consent category, and its
// preference centre, here a dialog of the categories. It keeps each category's consent in the
// app's preferences and, as the SDK does, broadcasts a category's new status under the category's
// id. It takes the domain and its id as the app passes them; there is no consent server to ask.
package com.onetrust.otpublishers.headless.Public

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

/** The SDK's answer to a request. */
class OTResponse(val responseType: String, val responseCode: Int, val responseMessage: String, val responseData: String?)

/** Receives the answer of startSDK, on the main thread. */
interface OTCallback {
    fun onSuccess(response: OTResponse)

    fun onFailure(response: OTResponse)
}

class OTPublishersHeadlessSDK(context: Context) {
    private val context = context.applicationContext
    private val preferences = context.getSharedPreferences("OTT_DEFAULT_USER", Context.MODE_PRIVATE)

    /** Loads the consent data of the domain in the language; the answer comes through callback. */
    fun startSDK(domainUrl: String, domainIdentifier: String, languageCode: String, params: Any?, callback: OTCallback) {
        Handler(Looper.getMainLooper()).post {
            if (domainUrl.isBlank() || domainIdentifier.isBlank() || languageCode.isBlank()) {
                callback.onFailure(OTResponse(TYPE, 400, "The domain, its id and the language are required.", null))
            } else {
                preferences.edit().putString(KEY_DOMAIN, "$domainUrl/$domainIdentifier/$languageCode").apply()
                callback.onSuccess(OTResponse(TYPE, 200, "The consent data of $domainIdentifier is loaded.", domainIdentifier))
            }
        }
    }

    /**
     * 1 when the category has consent, 0 when not; -1 for a category the SDK does not know, or
     * whose consent is neither given nor loaded yet.
     */
    fun getConsentStatusForGroupId(groupId: String): Int = when (groupId) {
        STRICTLY_NECESSARY -> 1
        in CATEGORIES -> preferences.getInt(groupId, if (preferences.contains(KEY_DOMAIN)) 0 else -1)
        else -> -1
    }

    /** Lets the user allow each category; a saved change is broadcast for its category. */
    fun showPreferenceCenterUI(activity: Activity) {
        val ids = CATEGORIES.keys.toList()
        val checked = BooleanArray(ids.size) { getConsentStatusForGroupId(ids[it]) == 1 }
        AlertDialog.Builder(activity)
            .setTitle("Privacy preference centre")
            .setMultiChoiceItems(CATEGORIES.values.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton("Confirm my choices") { _, _ -> ids.forEachIndexed { i, id -> save(id, if (checked[i]) 1 else 0) } }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun save(groupId: String, status: Int) {
        if (getConsentStatusForGroupId(groupId) == status) return
        preferences.edit().putInt(groupId, status).apply()
        context.sendBroadcast(Intent(groupId).setPackage(context.packageName).putExtra(CONSENT_STATUS, status))
    }

    companion object {
        /** The extra of a category broadcast that holds its status. */
        const val CONSENT_STATUS = "OT_CONSENT_STATUS"
        private const val TYPE = "OneTrust"
        private const val KEY_DOMAIN = "OT_DOMAIN"
        private const val STRICTLY_NECESSARY = "C0001"
        private val CATEGORIES = linkedMapOf("C0002" to "Performance cookies", "C0003" to "Functional cookies", "C0004" to "Targeting cookies")
    }
}
