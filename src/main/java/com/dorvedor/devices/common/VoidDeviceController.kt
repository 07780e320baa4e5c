package com.dorvedor.devices.common

import Ua.EventName
import wa.DeviceController

/**
 * No-op controller: events are dropped and reconnection is always allowed.
 */
class VoidDeviceController : DeviceController {
    override fun reportEvent(name: EventName, params: Map<String, String>) {
    }

    override fun canReconnect(deviceId: String): Boolean = true
}
