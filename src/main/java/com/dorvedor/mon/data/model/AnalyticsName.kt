package com.dorvedor.mon.data.model

/**
 * A name sent to analytics: an event, a parameter key or a parameter value.
 */
interface AnalyticsName {
    val paramName: String
        get() = toString()
}
