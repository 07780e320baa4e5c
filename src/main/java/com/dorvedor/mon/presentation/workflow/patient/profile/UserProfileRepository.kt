/*
 * Fetches the patient's full profile through UserProfileUseCase, then queues a metadata lookup
 * that sets the analytics opt-in for the country code that CountryLookupController reports. The
 * repository registers under the USER_PROFILE and ANALYTICS shared ids and reaches the analytics
 * repository through repositoryMap. It also exposes user info and the therapy-journey flag from
 * base-class sources.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile

import com.dorvedor.mon.presentation.ui.base.BaseRepository
import analytics.AnalyticsRepository
import user.UserInfo
import di.AppComponent
import com.amazonaws.mobileconnectors.appsync.fetcher.ResponseFetcher
import kotlinx.coroutines.Dispatchers
import resource.Resource
import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.data.controller.CountryLookupController
import com.dorvedor.mon.data.objects.MetaDataResponse
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import usecase.UserProfileUseCase
import executor.GetMetaDataTask

class UserProfileRepository : BaseRepository {
    private val appComponent: AppComponent
    /**
     * Resolved from the component only when the metadata callback first reads the country code.
     */
    private val countryLookupController: CountryLookupController by lazy {
        appComponent.countryLookupController()
    }

    constructor() : this(RMONApplication.getAppComponent())

    constructor(appComponent: AppComponent) : super(appComponent, SharedId.USER_PROFILE, SharedId.ANALYTICS) {
        this.appComponent = appComponent
    }

    override fun resetAdditionalFields() {}

    // Applies the analytics opt-in setting of the user's country from the metadata response
    private fun setAllowAnalyticsOptInOut() {
        // Runs on the networkIO executor, so the opt-in may still be unset when
        // requestAllProfileInformation returns.
        appExecutors.networkIO.execute(GetMetaDataTask({ response: RMONResponse<*> ->
            if (response.isSuccessful && (response.content as MetaDataResponse?)?.countries != null) {
                val countryCode = countryLookupController.getCountryCode()
                // The loop never breaks, so if several entries match the code, the last one's
                // value is applied. With no match, the opt-in stays unchanged.
                for (country in (response.content as MetaDataResponse?)!!.countries!!) {
                    if (countryCode.equals(country.code, ignoreCase = true)) {
                        (repositoryMap.get(SharedId.ANALYTICS) as AnalyticsRepository).analyticsOptIn = country.allowAnalyticsOptIn()
                    }
                }
            }
        }, appComponent))
    }

    suspend fun requestAllProfileInformation(responseFetcherType: ResponseFetcher): Resource<UserProfileModel> {
        // A call made while another fetch is in progress gets Resource.Loading at once instead of
        // starting a second request.
        if (isLoading) {
            return Resource.Loading
        }
        isLoading = true
        val response = UserProfileUseCase(responseFetcherType = responseFetcherType, appSyncComponent = appComponent, ioDispatcher = Dispatchers.IO).fetch()
        isLoading = false

        // Queued after every completed fetch, whether or not the profile request succeeded.
        setAllowAnalyticsOptInOut()

        return response.toResource()
    }

    val supportsTherapyJourney: Boolean
        get() = appPreferencesData.isTherapyJourney()


    val userInfo: UserInfo
        get() = userDataSource.getUserInfo()
}
