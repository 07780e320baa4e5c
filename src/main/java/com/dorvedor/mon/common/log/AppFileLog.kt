package com.dorvedor.mon.common.log

import android.util.Log

/**
 * The app's diagnostic log, one line a message, tagged by its kind.
 */
object AppFileLog {
    enum class LogType {
        IPC,
        Bluetooth,
        RPC,
        DBS,
        UserAction,
        Dialog
    }

    fun log(logType: LogType, message: String) {
        Log.i("AppFileLog", "[$logType] $message")
    }
}
