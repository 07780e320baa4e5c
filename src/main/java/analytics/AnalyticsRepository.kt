package analytics

import com.dorvedor.mon.presentation.ui.base.BaseRepository

/** The analytics settings of the user's country, kept in the preferences. */
class AnalyticsRepository : BaseRepository() {
    var analyticsOptIn: Boolean
        get() = appPreferencesData.getBoolean(ANALYTICS_OPT_IN, false)
        set(value) = appPreferencesData.saveBoolean(ANALYTICS_OPT_IN, value)

    private companion object {
        const val ANALYTICS_OPT_IN = "com.dorvedor.mon.app.preferences.analytics_opt_in"
    }
}
