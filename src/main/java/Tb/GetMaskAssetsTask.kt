/*
 * A Runnable that fetches the mask catalogue synchronously on the thread that runs it, then hands
 * the callback an RMONResponse on the main thread.
 */
package Tb

import android.os.Handler
import android.os.Looper
import com.dorvedor.backend.maskAssets
import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.common.response.ResponseCallback
import com.dorvedor.mon.data.objects.MaskDataResponse
import di.AppComponent
import json.GsonHolder

/** Asks the server for the mask catalogue in language; the callback gets the answer on the main thread. */
class GetMaskAssetsTask(
    private val callback: ResponseCallback<MaskDataResponse?>,
    private val appComponent: AppComponent,
    private val userId: String,
    private val language: String
) : Runnable {
    override fun run() {
        val answer = appComponent.appSyncClient().maskAssets(language)
        // With data, the response is successful with code 0 and empty type and message; without
        // data, it carries the server's error fields and no content.
        val response: RMONResponse<MaskDataResponse?> = answer.data
            ?.let { RMONResponse(true, 0, "", "", GsonHolder.gson.fromJson(it, MaskDataResponse::class.java)) }
            ?: RMONResponse(false, answer.errorCode, answer.errorType, answer.message, null)
        // Posting moves the callback off the worker thread.
        Handler(Looper.getMainLooper()).post { callback.onResponse(response) }
    }
}
