/*
 * Tracks a rad device's connection as an app state and an FgState device state, each kept with its
 * previous value. Readiness and authentication flags are derived from these four values, and
 * copy() rebuilds a status from them.
 */
package com.dorvedor.devices.rad.shared.connection

import json.GsonHolder
import com.dorvedor.bluetooth.arch.connection.AppState
import com.dorvedor.bluetooth.arch.connection.DeviceConnectionStatus

class RadConnectionStatus : DeviceConnectionStatus<FgState> {
    constructor(
        appState: AppState,
        deviceState: FgState,
        previousAppState: AppState,
        previousDeviceState: FgState
    ) : super(appState, deviceState, previousAppState, previousDeviceState)

    constructor(deviceState: FgState, previousDeviceState: FgState) : super(
        deviceState,
        previousDeviceState
    )

    override fun toJson(): String = GsonHolder.gson().toJson(this)

    /**
     * The new status holds the same four state values, so later updates to either status leave the
     * other unchanged.
     */
    override fun copy(): DeviceConnectionStatus<FgState> = RadConnectionStatus(
        appState,
        deviceState,
        previousAppState,
        previousDeviceState
    )

    override fun updateToUnknownDeviceState() {
        updateDeviceState(FgState.UNKNOWN)
    }

    /**
     * This is the same expression as isReady(), so the two always agree.
     */
    override fun isAuthenticatedAndReady()
            = appState.isNormal && deviceState.isReady

    /**
     * This is true only at the transition into ready. For example, a previous state that is not
     * ready, a current state that is ready and a connected app gives true. Checking again once
     * both states are ready gives false.
     */
    override fun hasBeenAuthenticated()
            = !previousDeviceState.isReady && deviceState.isReady && appState.isConnected

    override fun isConnected() = appState.isConnected
    override fun isReady() = appState.isNormal && deviceState.isReady
}
