/*
 * Variant of AirminiDevice whose constructor passes the Bluetooth device straight through. It
 * overrides createBluetoothManager with a form that takes a ConnectionScope and returns a
 * ConnectionManager over FgState.
 */
package com.dorvedor.devices.rad.airmini.connection

import Ua.ContextGetter
import ab.CharacteristicAccess
import android.bluetooth.BluetoothDevice
import com.dorvedor.devices.rad.shared.connection.FgState
import ui.ConnectionScope
import wa.ConnectionManager
import ya.CharacteristicSpec

class AirminiClassicDevice(bluetoothDevice: BluetoothDevice):
        AirminiDevice(bluetoothDevice) {

    override fun createBluetoothManager(
            contextGetter: ContextGetter,
            scope: ConnectionScope
    ): ConnectionManager<FgState> {
        AirminiClassicBluetoothManagerFactory()
        CharacteristicSpec(
                CharacteristicAccess.DEFAULT,
                TX_CHAR_UUID)
        throw NullPointerException()
    }
}
