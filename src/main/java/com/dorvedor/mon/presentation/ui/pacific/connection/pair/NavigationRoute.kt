/*
 * Three named routes: pairing a device, confirming a connection and updating a device.
 */
package com.dorvedor.mon.presentation.ui.pacific.connection.pair

enum class NavigationRoute {
    PairDeviceScreen,
    ConnectConfirmation,
    DeviceUpdate
}
