package analytics

import logging.Logger

/**
 * Sends analytics events. The app has no analytics back end here: each event goes to the log.
 */
object AnalyticsManager {
    fun logEvent(name: String, params: Map<String, Any?>) {
        Logger.log("analytics", "$name $params", null)
    }

    fun recordException(throwable: Throwable) {
        Logger.log("analytics", "exception", throwable)
    }
}
