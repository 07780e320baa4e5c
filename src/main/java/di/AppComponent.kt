/*
 * Builds and keeps one instance of each app-wide service and repository: the country lookup
 * controller, executors, server client and network check at construction, most of the rest on
 * first use through lazy, which by default locks so a single instance is made. Other code reaches
 * them through the accessor methods or, for the repositories keyed by SharedId, through
 * sharedRepository. MetaDataRepository, built with this component, reads the country lookup and
 * server client back from it.
 */
package di

import analytics.AnalyticsRepository
import bluetooth.BluetoothRepository
import repository.LoggedOutRepository
import repository.OnboardingRepository
import repository.ServerNotificationRepository
import com.dorvedor.backend.AppSyncClient
import com.dorvedor.mon.data.controller.CountryLookupController
import com.dorvedor.mon.data.repository.base.SharedId
import Zb.EquipmentRepository
import Zb.RadBluetoothSharedRepository
import analytics.AnalyticsManager
import datasync.DataSyncSharedRepository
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
    /**
     * Public and lazy: it is handed this, and is only built when first read, after the component
     * exists.
     */
    val equipmentRepository by lazy { EquipmentRepository(this) }
    private val bluetoothRepository by lazy { RadBluetoothSharedRepository() }
    /**
     * Built on first use together with bluetoothRepository, so it is given the same instance that
     * BLUETOOTH returns; RMONApplication.appContext must be set by then.
     */
    private val bluetoothFgRepository by lazy { BluetoothRepository(RMONApplication.appContext, bluetoothRepository) }
    private val loggedOutRepository by lazy { LoggedOutRepository() }
    private val serverNotificationRepository by lazy { ServerNotificationRepository() }
    private val onboardingRepository by lazy { OnboardingRepository() }
    private val dataSyncRepository by lazy { DataSyncSharedRepository() }
    private val metaDataRepository by lazy { MetaDataRepository(this) }
    val networkUtil = NetworkUtil()
    val analyticsManager = AnalyticsManager
    /**
     * Only built on the first featureModules() call, which creates the OneTrust SDK from
     * RMONApplication.appContext; the map has one entry, for COOKIE_CONSENT.
     */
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

    fun metaDataRepository() = metaDataRepository

    /** The shared data that id names; null for the shared data that the app does not hold here. */
    fun sharedRepository(id: SharedId): Any? = when (id) {
        SharedId.USER_PROFILE -> userDataSource
        SharedId.ANALYTICS -> analyticsRepository
        SharedId.GET_EQUIPMENT -> equipmentRepository
        SharedId.BLUETOOTH -> bluetoothRepository
        SharedId.BLUETOOTH_FG -> bluetoothFgRepository
        SharedId.LOGGED_OUT -> loggedOutRepository
        SharedId.DATA_SYNC -> dataSyncRepository
        SharedId.SERVER_NOTIFICATION -> serverNotificationRepository
        SharedId.ONBOARDING -> onboardingRepository
        else -> null
    }
}
