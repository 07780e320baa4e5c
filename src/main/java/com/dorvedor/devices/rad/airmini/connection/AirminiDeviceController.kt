package com.dorvedor.devices.rad.airmini.connection

import Ua.RadEvent
import com.dorvedor.devices.rad.shared.connection.RadDeviceController

abstract class AirminiDeviceController : RadDeviceController() {
    override fun getSupportedRpcsFile(): String {
        // File name of the RPC spec listing what Airmini controllers support. Subclasses must
        // still supply reportEvent.
        return "AirminiRpcSpec.json"
    }

    override abstract fun reportEvent(code: RadEvent, additionalParams: Map<String, Any>?)
}
