package logging

import analytics.NumberError
import android.util.Log
import com.dorvedor.mon.data.model.AnalyticsName

/**
 * Tagged debug and warning lines of the app.
 */
object AppLog {
    fun debug(tag: String, message: String, throwable: Throwable?) {
        Log.d(tag, message, throwable)
    }

    fun warn(tag: String, message: String, throwable: Throwable?) {
        Log.w(tag, message, throwable)
    }

    /** The params of an error event: the error's number under the given param. */
    fun eventParams(param: AnalyticsName, numberError: NumberError): Map<String, String> =
        mapOf(param.paramName to numberError.number.toString())
}
