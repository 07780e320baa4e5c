package unnamed

import com.dorvedor.mon.data.net.authentication.CredentialsData
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import java.util.Date

/**
 * Class containing data of a user
 *
 * @property firstName user's first name
 * @property lastName user's last name
 * @property gender user's gender
 */
data class UserData(val userId: String,
                    val email: String,
                    val country: String,
                    val firstName: String,
                    val lastName: String,
                    val analyticsMode: String = "unknown",
                    val dateOfBirth: Date? = null,
                    val gender: Int? = null,
                    val lastDataSyncDateTime: Date? = null,
                    val lastSleepDataReportTime: Date? = null,
                    val lastCoachingSyncDateTime: Date? = null,
                    val badges: Int = 0,
                    val credentialsData: CredentialsData?,
                    val shouldShowPushPrimer: Boolean = true,
                    val coachingPushEnabled: Boolean = false,
                    val cleaningPushEnabled: Boolean = false,
    val devices: List<UserDevice> = emptyList()) {

    /**
     * Check if there is enough information in [CredentialsData] to enable a correct authentication.
     *
     * @return true/false if required credentials data is present.
     */
    fun validateCredentials(): Boolean {
        // Checks run in order and stop at the first failure, so each call logs at most one
        // analytics event.
        val cd = credentialsData
        if (cd == null) {
            RMONApplication.logEvent(AnalyticsEvent.USER_DATA_ERROR_3, null)
            return false
        }

        // Null and empty tokens are treated alike as missing, each with its own error event.
        if (cd.accessToken.isNullOrEmpty()) {
            RMONApplication.logEvent(AnalyticsEvent.USER_DATA_ERROR_4, null)
            return false
        }

        // The id token is required as well as the access token.
        if (cd.idToken.isNullOrEmpty()) {
            RMONApplication.logEvent(AnalyticsEvent.USER_DATA_ERROR_5, null)
            return false
        }

        // Only access and id tokens are checked; other credential fields do not affect the result.
        return true
    }
}
