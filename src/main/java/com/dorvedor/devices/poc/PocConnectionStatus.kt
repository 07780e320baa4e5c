/*
 * Holds the device's connection status and answers every readiness question from one boolean
 * device state. The authenticated, authenticated-and-ready, connected and ready checks all return
 * that same value, so they can never disagree, and appState plays no part in any of them. copy
 * builds a new instance from the four current values.
 */
package com.dorvedor.devices.poc

import json.BoolState
import json.GsonHolder

import com.dorvedor.bluetooth.arch.connection.AppState
import com.dorvedor.bluetooth.arch.connection.DeviceConnectionStatus

class PocConnectionStatus(
    appState: AppState = AppState.DISCONNECTED,
    deviceState: BoolState = BoolState.FALSE,
    previousAppState: AppState = AppState.DISCONNECTED,
    previousDeviceState: BoolState = BoolState.FALSE
) : DeviceConnectionStatus<BoolState>(appState, deviceState, previousAppState, previousDeviceState) {

    override fun copy(): DeviceConnectionStatus<BoolState> {
        return PocConnectionStatus(appState, deviceState, previousAppState, previousDeviceState)
    }

    override fun hasBeenAuthenticated(): Boolean {
        return deviceState.toBoolean()
    }

    override fun isAuthenticatedAndReady(): Boolean {
        return deviceState.toBoolean()
    }

    override fun isConnected(): Boolean {
        return deviceState.toBoolean()
    }

    override fun isReady(): Boolean {
        return deviceState.toBoolean()
    }

    /**
     * An unknown state is treated as FALSE, so after this call all four checks report false until
     * deviceState is set again.
     */
    override fun updateToUnknownDeviceState() {
        deviceState = BoolState.FALSE
    }

    override fun toJson(): String {
        return GsonHolder.getGson().toJson(this)
    }
}
