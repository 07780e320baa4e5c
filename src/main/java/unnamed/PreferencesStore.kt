/*
 * Reads and writes user settings through the key-value helpers of BasePreferences: a generated
 * MCID, a sync flag, patient journeys, fingerprint login entries, feature metadata and
 * per-component change tokens. Journeys and equipment metadata are stored as Gson JSON, and read
 * failures are logged and replaced by defaults instead of thrown. Fingerprint entries are kept as
 * a set of JSON strings under one key. Every lookup parses the whole set, and every save removes
 * the matching entry before adding the new string.
 */
package unnamed

import com.dorvedor.mon.presentation.workflow.patient.featuremetadata.ConsentMetadata
import com.dorvedor.mon.presentation.workflow.patient.featuremetadata.DawnMetadata
import com.dorvedor.mon.presentation.workflow.patient.featuremetadata.EquipmentManagementMetadata
import json.GsonHolder
import logging.Logger
import java.util.UUID

/**
 * Provides the data store to save and read user preferences
 * */

class PreferencesStore : BasePreferences() {

    /**
     * Returns the stored MCID, creating and saving a new random one when none is stored.
     */
    fun getOrCreateMcid(): String {
        // A null or empty stored value counts as missing. The new UUID is saved, so later calls
        // return the same id.
        return getString(MCID, "").let { mcid ->
            if (mcid.isNullOrEmpty()) {
                UUID.randomUUID().toString().also { newMcid ->
                    saveString(MCID, newMcid)
                }
            } else {
                mcid
            }
        }
    }

    /**
     * Sets the flag that requests a forced sync.
     */
    fun requestForceSync() {
        saveBoolean(FORCE_SYNC, true)
    }

    fun savePatientJourneys(patientJourneys: List<PatientJourney>) {
        saveString(KEY_PATIENT_JOURNEYS, GsonHolder.gson.toJson(patientJourneys))
    }

    fun getPatientJourneys(): List<PatientJourney> {
        // Returns an empty list when the key is absent, when parsing throws (the error is logged),
        // or when parsing yields null.
        getString(KEY_PATIENT_JOURNEYS, null)?.let { json ->
            return try {
                GsonHolder.gson.fromJson(json, Array<PatientJourney>::class.java)
            } catch (e: Exception) {
                Logger.log("com.example.mon.data", "Error parsing json: $json", e)
                null
            }?.asList() ?: listOf()
        }
        return listOf()
    }

    fun hasPreTherapyDiagnostic(): Boolean {
        return getPatientJourneys().takeIf { it.isNotEmpty() }?.contains(
            PatientJourney.PRE_THERAPY_DIAGNOSTIC
        ) ?: false
    }

    fun isTherapyJourney(): Boolean {
        // True for THERAPY_PAP and THERAPY_RC. It is also true when no journeys are stored,
        // because getCurrentJourney then returns THERAPY_PAP.
        return getCurrentJourney() != PatientJourney.PRE_THERAPY_DIAGNOSTIC
    }

    fun getCurrentJourney(): PatientJourney {
        return getPatientJourneys().let { patientJourneys ->
            if (patientJourneys.isEmpty() || patientJourneys.contains(PatientJourney.THERAPY_PAP)) {
                PatientJourney.THERAPY_PAP
            } else if (patientJourneys.contains(PatientJourney.THERAPY_RC)) {
                PatientJourney.THERAPY_RC
            } else {
                PatientJourney.PRE_THERAPY_DIAGNOSTIC
            }
        }
    }

    fun resetAll() {
        // Entries are flagged, not deleted. Each one is written back through saveFingerprint,
        // which rereads and rewrites the set for every entry.
        getFingerprints().forEach { fingerprintEntry ->
            fingerprintEntry.setResetFlag(true)
            saveFingerprint(fingerprintEntry)
        }
    }

    fun isFingerprintEnabled(id: Int): Boolean {
        return findFingerprint(id)?.isEnabled() == true
    }

    fun saveFingerprint(entry: FingerprintEntry) {
        val entryJson = entry.toJson()
        // Removing first replaces the stored entry for this id, instead of leaving the old string
        // beside the new one.
        removeFingerprint(entry.getId())
        getFingerprintSet().let { set ->
            if (set.add(entryJson)) {
                // The set is written only when it changed, and nothing is stored if preferences is
                // null.
                preferences?.edit()?.putStringSet(FINGER_PRINT_LOGIN, set)?.apply()
            }
        }
    }

    fun containsFingerprint(id: Int): Boolean {
        // Lookups compare stored entries with a FingerprintEntry built from the id alone.
        return getFingerprints().let { list ->
            list.isNotEmpty() && list.contains(FingerprintEntry(id))
        }
    }

    fun findFingerprint(id: Int): FingerprintEntry? {
        return getFingerprints().let { list ->
            val index = list.indexOf(FingerprintEntry(id))
            if (index == -1) {
                null
            } else {
                list[index]
            }
        }
    }

    fun getFingerprints(): List<FingerprintEntry> {
        // A collection's toString joins its elements as "[a, b]", so a set of JSON object strings
        // becomes a JSON array. Two entries give "[{...}, {...}]", and an empty set gives "[]",
        // which parses to an empty list. Parse failures are logged and also return an empty list.
        return (getFingerprintSet().toString().let { json ->
            try {
                GsonHolder.gson.fromJson(json, Array<FingerprintEntry>::class.java)
            } catch (e: Exception) {
                Logger.log("com.example.mon.data", "Error parsing json: $json", e)
                null
            }
        })?.asList() ?: listOf()
    }

    /**
     * Saves the entry again with only its id and enabled state, dropping the rest.
     */
    fun refreshFingerprint(id: Int) {
        findFingerprint(id)?.let {
            saveFingerprint(
                FingerprintEntry(
                    it.getId(),
                    it.isEnabled(),
                    null,
                    null,
                    false
                )
            )
        }
    }

    fun hasFingerprintKeys(id: Int): Boolean {
        return findFingerprint(id)?.let {
            // False for an unknown id, or when either key is null.
            it.getFirstKey() != null && it.getSecondKey() != null
        } ?: false
    }

    fun setFingerprintEnabled(id: Int, enabled: Boolean) {
        ((if (containsFingerprint(id)) findFingerprint(id) else null)
            ?: FingerprintEntry(id)).also {
            it.setEnabled(enabled)
            saveFingerprint(it)
        }
    }

    fun removeFingerprint(id: Int) {
        // Does nothing for an unknown id. The set is searched for the exact string that toJson
        // produces now, so removal happens only when that string matches the stored one.
        findFingerprint(id)?.let { entry ->
            val entryJson = entry.toJson()
            getFingerprintSet().let { set ->
                if (set.remove(entryJson)) {
                    preferences?.edit()?.putStringSet(FINGER_PRINT_LOGIN, set)?.apply()
                }
            }
        }
    }

    fun getConsentMetadata(): ConsentMetadata {
        // Each flag missing from storage takes its value from ConsentMetadata.DEFAULT on its own.
        return ConsentMetadata.DEFAULT.let { defaults ->
            ConsentMetadata(
                isUpdateConsentVisible = getBoolean(
                    KEY_CONSENT_METADATA_IS_UPDATE_VISIBLE,
                    defaults.isUpdateConsentVisible
                ),
                isRevokeConsentVisible = getBoolean(
                    KEY_CONSENT_METADATA_IS_REVOKE_VISIBLE,
                    defaults.isRevokeConsentVisible
                ),
                isFaqContentVisible = getBoolean(
                    KEY_CONSENT_METADATA_IS_FAQ_VISIBLE,
                    defaults.isFaqContentVisible
                )
            )
        }
    }

    fun getDawnMetadata(): DawnMetadata {
        // Missing flags read as false, and a missing URL reads as null.
        return DawnMetadata(
            isDawnEnabled = getBoolean(DAWN_ENABLED, false),
            isMyTherapyNavigatorEnabled = getBoolean(MY_THERAPY_NAVIGATOR, false),
            dawnUrl = getString(DAWN_URL, null)
        )
    }

    fun getEquipmentManagementMetadata(): EquipmentManagementMetadata {
        // A missing key is parsed as an empty string. When parsing yields null or throws (the
        // error is logged), a default built from false, null and an empty list is returned.
        val json: String = getString(KEY_EQUIPMENT_MANAGEMENT_METADATA, null) ?: ""
        val metadata: EquipmentManagementMetadata? = try {
            GsonHolder.gson.fromJson(json, EquipmentManagementMetadata::class.java)
        } catch (e: Exception) {
            Logger.log(
                "com.example.mon.data",
                "Error parsing json: $json",
                e
            )
            null
        }
        return metadata
            ?: EquipmentManagementMetadata(false, null, emptyList())
    }

    fun saveAppPreferencesChangesToken(
        appPreferencesChangesToken: String,
        component: AppPreferencesChanges
    ) {
        // The key comes from the component, so each AppPreferencesChanges value keeps its own
        // token.
        saveString(component.appPreferencesChangesTokenTag, appPreferencesChangesToken)
    }

    /**
     * Renaming any of these keys leaves data saved under the old name unread.
     */
    companion object {
        private const val FORCE_SYNC = "com.dorvedor.mon.app.preferences.force_sync"

        const val KEY_PATIENT_JOURNEYS = "com.dorvedor.mon.app.preferences.patient_journeys"
        const val MCID = "com.dorvedor.mon.preferences.mcid"

        const val KEY_CONSENT_METADATA_IS_UPDATE_VISIBLE =
            "com.dorvedor.mon.app.preferences.consent_metadata_is_update_visible"
        const val KEY_CONSENT_METADATA_IS_REVOKE_VISIBLE =
            "com.dorvedor.mon.app.preferences.consent_metadata_is_revoke_visible"
        const val KEY_CONSENT_METADATA_IS_FAQ_VISIBLE =
            "com.dorvedor.mon.app.preferences.consent_metadata_is_faq_visible"
        private const val KEY_EQUIPMENT_MANAGEMENT_METADATA =
            "com.dorvedor.mon.app.preferences.equipment_management_metadata"
        const val FINGER_PRINT_LOGIN = "com.dorvedor.mon.app.preferences.finger_print_login"
        private const val MY_THERAPY_NAVIGATOR = "com.dorvedor.mon.app.preferences.my_therapy_navigator"
        const val DAWN_ENABLED = "com.dorvedor.mon.app.preferences.dawn_enabled"
        const val DAWN_URL = "com.dorvedor.mon.app.preferences.dawn_url"
    }
}
