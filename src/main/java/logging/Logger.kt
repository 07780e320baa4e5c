package logging

import android.util.Log

object Logger {
    fun log(tag: String, message: String, throwable: Throwable?) {
        Log.d(tag, message, throwable)
    }
}
