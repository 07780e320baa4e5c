/*
 * Tracks connection status for a device whose device side is a single BoolState flag. The
 * authenticated, authenticated-and-ready and ready checks all read that flag, while isConnected
 * reads only the app state. toJson serializes the whole object with the shared Gson instance, and
 * copy builds a new status from the current and previous app and device states.
 */
package com.dorvedor.devices.nightowl

import Be.BoolState
import Be.GsonHolder
import com.dorvedor.bluetooth.arch.connection.AppState
import com.dorvedor.bluetooth.arch.connection.DeviceConnectionStatus

class NightOwlConnectionStatus(
    appState: AppState = AppState.DISCONNECTED,
    deviceState: BoolState = BoolState.FALSE,
    previousAppState: AppState = AppState.DISCONNECTED,
    previousDeviceState: BoolState = BoolState.FALSE
) : DeviceConnectionStatus<BoolState>(appState, deviceState, previousAppState, previousDeviceState) {

    override fun hasBeenAuthenticated(): Boolean = deviceState.toBoolean()

    override fun isAuthenticatedAndReady(): Boolean = deviceState.toBoolean()
    override fun isConnected(): Boolean = appState.isConnected()
    override fun isReady(): Boolean = deviceState.toBoolean()
    /**
     * After this reset the three flag-based checks report false, while isConnected still follows
     * the app state.
     */
    override fun updateToUnknownDeviceState() {
        deviceState = BoolState.FALSE
    }

    override fun toJson(): String = GsonHolder.gson().toJson(this)

    override fun copy(): DeviceConnectionStatus<BoolState> {
        return NightOwlConnectionStatus(
            this.appState,
            this.deviceState,
            this.previousAppState,
            this.previousDeviceState
        )
    }

    /**
     * Sets both app states to DISCONNECTED, so only the two device states are passed in.
     */
    constructor(
        deviceState: BoolState = BoolState.FALSE,
        previousDeviceState: BoolState = BoolState.FALSE
    ) : this(AppState.DISCONNECTED, deviceState, AppState.DISCONNECTED, previousDeviceState)
}
