/*
 * Tracks connection status for the pulse oximeter, where every check, including isConnected, reads
 * only the device-side BoolState. The app state is stored and copied but never read by these
 * checks. toJson serializes the object with the shared Gson instance, and copy rebuilds it from
 * the current and previous app and device states.
 */
package com.dorvedor.devices.oximeter

import json.BoolState
import json.GsonHolder
import com.dorvedor.bluetooth.arch.connection.AppState
import com.dorvedor.bluetooth.arch.connection.DeviceConnectionStatus

class PulseOximeterConnectionStatus(
    appState: AppState = AppState.DISCONNECTED,
    deviceState: BoolState = BoolState.FALSE,
    previousAppState: AppState = AppState.DISCONNECTED,
    previousDeviceState: BoolState = BoolState.FALSE
) : DeviceConnectionStatus<BoolState>(appState, deviceState, previousAppState, previousDeviceState) {

    override fun hasBeenAuthenticated(): Boolean = deviceState.toBoolean()

    override fun isAuthenticatedAndReady(): Boolean = deviceState.toBoolean()
    override fun isConnected(): Boolean = deviceState.toBoolean()
    override fun isReady(): Boolean = deviceState.toBoolean()
    /**
     * Setting FALSE makes all four checks report false.
     */
    override fun updateToUnknownDeviceState() {
        deviceState = BoolState.FALSE
    }

    override fun toJson(): String = GsonHolder.gson().toJson(this)

    override fun copy(): DeviceConnectionStatus<BoolState> {
        return PulseOximeterConnectionStatus(
            this.appState,
            this.deviceState,
            this.previousAppState,
            this.previousDeviceState
        )
    }
}
