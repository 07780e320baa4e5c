package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.dorvedor.mon.presentation.ui.base.RMONApplication

/**
 * Reads and writes the app's shared preferences.
 */
open class BasePreferences {
    val preferences: SharedPreferences? =
        RMONApplication.appContext.getSharedPreferences("com.dorvedor.mon.app.preferences", Context.MODE_PRIVATE)

    fun getString(key: String, defaultValue: String?): String? = preferences?.getString(key, defaultValue)

    fun saveString(key: String, value: String?) {
        preferences?.edit()?.putString(key, value)?.apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences?.getBoolean(key, defaultValue) ?: defaultValue

    fun saveBoolean(key: String, value: Boolean) {
        preferences?.edit()?.putBoolean(key, value)?.apply()
    }

    /**
     * A copy of the stored fingerprint entries (JSON strings), safe to change and write back.
     */
    fun getFingerprintSet(): MutableSet<String> =
        HashSet(preferences?.getStringSet(PreferencesStore.FINGER_PRINT_LOGIN, null).orEmpty())
}
