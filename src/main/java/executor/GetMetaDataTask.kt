package executor

import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.data.objects.MetaDataResponse
import di.AppComponent

/** The metadata request: asks the server for its metadata and hands the response to callback. */
class GetMetaDataTask(private val callback: (RMONResponse<*>) -> Unit, private val appComponent: AppComponent) : Runnable {
    override fun run() {
        val answer = appComponent.appSyncClient().metaData()
        val countries = answer.data?.map { MetaDataResponse.Country(it.code, it.allowAnalyticsOptIn) }
        callback(
            if (countries != null) RMONResponse.successResponse(MetaDataResponse(countries))
            else RMONResponse.errorResponse(answer.errorCode, answer.errorType, answer.message, null)
        )
    }
}
