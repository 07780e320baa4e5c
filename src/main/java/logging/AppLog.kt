package logging

import android.util.Log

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
}
