package unnamed

import com.dorvedor.mon.presentation.ui.base.BaseRepository

/** The settings screen's data: its feature flags, and the consent module among the base's modules. */
class SettingsRepository : BaseRepository() {
    @JvmField
    val featureFlags = FeatureFlags(appPreferencesData)
}

/** The features that the patient's stored data switches on. */
class FeatureFlags(private val preferences: PreferencesStore) {
    /** The general support content is for patients in therapy; the others get the sleep test's. */
    fun isSupportJsonEnabled(): Boolean = preferences.isTherapyJourney()
}
