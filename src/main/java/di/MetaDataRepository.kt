/*
 * Returns the first server metadata entry whose code matches the device's country code, as a
 * Country; null when none matches or the response has no data.
 */
package di

import com.dorvedor.mon.data.objects.MetaDataResponse

/** The server's metadata of the user's country. */
class MetaDataRepository(private val appComponent: AppComponent) {
    fun currentCountry(): MetaDataResponse.Country? {
        val code = appComponent.countryLookupController().getCountryCode()
        return appComponent.appSyncClient().metaData().data?.firstOrNull { it.code == code }
            ?.let { MetaDataResponse.Country(it.code, it.allowAnalyticsOptIn, it.showMaskMagneticEducationalMaterials) }
    }
}
