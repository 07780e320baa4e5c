/*
 * Sets the RPC specification file for Airmini controllers to AirminiRpcSpec.json and leaves event
 * reporting to concrete subclasses.
 */
package com.dorvedor.devices.rad.airmini.connection

import com.dorvedor.mon.data.model.AnalyticsName
import com.dorvedor.devices.rad.shared.connection.RadDeviceController

abstract class AirminiDeviceController : RadDeviceController() {
    override val supportedRpcsFile: String
        get() {
            return "AirminiRpcSpec.json"
        }

    override abstract fun reportEvent(code: AnalyticsName, additionalParams: Map<String, String>?)
}
