package com.dorvedor.bluetooth.arch.api

import com.dorvedor.mon.data.model.AnalyticsName

/**
 * What a device's handlers need from the app: analytics and whether to reconnect.
 */
interface DeviceController {
    fun reportEvent(name: AnalyticsName, params: Map<String, String>?)

    fun canReconnect(deviceId: String): Boolean
}
