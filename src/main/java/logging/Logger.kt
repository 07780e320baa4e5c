/*
 * Writes tagged lines to Android's log at debug, warning and error levels. log and debug both
 * write at debug level and differ only in taking a throwable.
 */
package logging

import android.util.Log

object Logger {
    fun log(tag: String, message: String, throwable: Throwable?) {
        Log.d(tag, message, throwable)
    }

    fun warning(tag: String, message: String, throwable: Throwable? = null) {
        Log.w(tag, message, throwable)
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun error(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }
}
