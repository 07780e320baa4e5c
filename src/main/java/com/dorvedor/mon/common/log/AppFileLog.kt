package com.dorvedor.mon.common.log

import logging.Logger

/** The app's diagnostic log, by the part of the app that writes it. */
object AppFileLog {
    enum class LogType { DBS }

    fun write(type: LogType, message: String) = Logger.log(type.name, message, null)
}
