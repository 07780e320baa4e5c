/*
 * Implements DeviceController by ignoring every analytics event and always allowing reconnection,
 * whatever the device id.
 */
package com.dorvedor.devices.common

import com.dorvedor.mon.data.model.AnalyticsName
import com.dorvedor.bluetooth.arch.api.DeviceController

class VoidDeviceController : DeviceController {
    override fun reportEvent(name: AnalyticsName, params: Map<String, String>?) {
    }

    override fun canReconnect(deviceId: String): Boolean = true
}
