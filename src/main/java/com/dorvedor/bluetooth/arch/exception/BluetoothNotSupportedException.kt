package com.dorvedor.bluetooth.arch.exception

/**
 * The phone cannot open a Bluetooth connection to the device.
 */
class BluetoothNotSupportedException : Exception()
