package com.dorvedor.mon.common.enums

import com.dorvedor.mon.data.model.AnalyticsName

/**
 * Analytics events of the device layer.
 */
enum class GeneralEvent : AnalyticsName {
    DEBUG_EVENT,
    APP_DEPRECATED;

    enum class Param : AnalyticsName {
        NUMBER
    }
}
