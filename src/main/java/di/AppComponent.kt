package di

import analytics.AnalyticsRepository
import com.dorvedor.backend.AppSyncClient
import com.dorvedor.mon.data.controller.CountryLookupController
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import executor.AppExecutors
import unnamed.CookieConsentModule
import unnamed.FeatureModule
import unnamed.OneTrustSettings
import user.UserDataSource

/**
 * The app-wide parts the repositories share: the server client, executors, the country lookup,
 * and the shared data named by SharedId.
 */
class AppComponent {
    private val countryLookupController = CountryLookupController()
    private val appExecutors = AppExecutors()
    private val appSyncClient = AppSyncClient()
    private val userDataSource by lazy { UserDataSource() }
    private val analyticsRepository by lazy { AnalyticsRepository() }
    private val featureModules by lazy {
        mapOf<FeatureModule, Any>(
            FeatureModule.COOKIE_CONSENT to CookieConsentModule(OneTrustSettings(OTPublishersHeadlessSDK(RMONApplication.appContext), "cdn.cookielaw.org"))
        )
    }

    fun countryLookupController() = countryLookupController

    fun appExecutors() = appExecutors

    fun appSyncClient() = appSyncClient

    fun userDataSource() = userDataSource

    fun featureModules() = featureModules

    fun sharedRepository(id: SharedId): Any = when (id) {
        SharedId.USER_PROFILE -> userDataSource
        SharedId.ANALYTICS -> analyticsRepository
    }
}
