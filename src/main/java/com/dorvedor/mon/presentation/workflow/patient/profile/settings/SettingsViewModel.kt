package com.dorvedor.mon.presentation.workflow.patient.profile.settings

import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import base.BaseViewModel
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.patient.profile.closeaccount.CloseAccountActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.contactsupport.ContactMyAirSupportActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.downloaddata.DownloadDataActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.notifications.MyNotificationsActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.report.view.SleepReportActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import unnamed.CookieConsentModule
import unnamed.FeatureModule
import unnamed.SettingsRepository

/**
 * The settings screen's state: its rows, and the consent SDK's loading, error and the consent of
 * the performance category. A tap on a row goes to `SettingsActionHandler`.
 */
class SettingsViewModel : BaseViewModel<SettingsRepository>(SettingsRepository::class.java) {

    /** A row of the settings list, in the order shown; a row with an activity starts it. */
    enum class SettingsItem(val title: Int, val activity: Class<*>?) {
        MY_NOTIFICATIONS(R.string.settings_my_notifications, MyNotificationsActivity::class.java),
        COOKIE_CONSENT(R.string.settings_cookie_consent, null),
        CONSENT_PREFERENCES(R.string.settings_consent_preferences, null),
        CONTACT_SUPPORT(R.string.settings_contact_support, ContactMyAirSupportActivity::class.java),
        SUPPORT(R.string.settings_support, null),
        SLEEP_REPORT(R.string.sleep_report_title, SleepReportActivity::class.java),
        DOWNLOAD_DATA(R.string.settings_download_data, DownloadDataActivity::class.java),
        CLOSE_ACCOUNT(R.string.settings_close_account, CloseAccountActivity::class.java)
    }

    /**
     * isLoading: the consent SDK is starting; errorMessage: why it could not; performanceConsent:
     * the SDK's status of the performance category (1 allowed, 0 not, -1 unknown), once known.
     */
    data class SettingsState(
        @JvmField val isLoading: Boolean = false,
        val errorMessage: String? = null,
        val performanceConsent: Int? = null
    )

    @JvmField
    val stateFlow = MutableStateFlow(SettingsState())

    private val consentModule: CookieConsentModule
        get() = repository.modules[FeatureModule.COOKIE_CONSENT] as CookieConsentModule

    /** The consent SDK has started (errorMessage null) or failed to. */
    fun onConsentSdkStarted(errorMessage: String?) {
        val status = consentModule.oneTrust.sdk.getConsentStatusForGroupId(ConsentCategory.PERFORMANCE.categoryID)
        stateFlow.update { it.copy(isLoading = false, errorMessage = errorMessage, performanceConsent = status) }
    }

    fun onPerformanceConsentChanged(status: Int) {
        stateFlow.update { it.copy(performanceConsent = status) }
    }

    fun dismissError() {
        stateFlow.update { it.copy(errorMessage = null) }
    }

    companion object {
        val factory = viewModelFactory { initializer { SettingsViewModel() } }
    }
}
