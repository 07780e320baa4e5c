/*
 * Holds a connection's app-side state and device-side state, each paired with the value it
 * replaced. The update methods move the current value into the previous slot before overwriting
 * it. Subclasses decide what counts as connected, ready or authenticated, and how to copy.
 */
package com.dorvedor.bluetooth.arch.connection

import json.JsonData

/**
 * The state of a connection: the app's side and the device's own state, each with the one before.
 */
abstract class DeviceConnectionStatus<S>(
    var appState: AppState,
    var deviceState: S,
    var previousAppState: AppState,
    var previousDeviceState: S
) : JsonData {

    /**
     * Starts the app side at DISCONNECTED for both the current and the previous value.
     */
    constructor(deviceState: S, previousDeviceState: S) :
        this(AppState.DISCONNECTED, deviceState, AppState.DISCONNECTED, previousDeviceState)

    fun updateAppState(appState: AppState) {
        previousAppState = this.appState
        this.appState = appState
    }

    fun updateDeviceState(deviceState: S) {
        previousDeviceState = this.deviceState
        this.deviceState = deviceState
    }

    abstract fun hasBeenAuthenticated(): Boolean

    abstract fun isAuthenticatedAndReady(): Boolean

    abstract fun isConnected(): Boolean

    abstract fun isReady(): Boolean

    abstract fun updateToUnknownDeviceState()

    abstract fun copy(): DeviceConnectionStatus<S>
}
