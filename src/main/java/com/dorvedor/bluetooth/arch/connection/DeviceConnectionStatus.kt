package com.dorvedor.bluetooth.arch.connection

/** The state of a device's connection. */
abstract class DeviceConnectionStatus<S> {
    /** Whether the device takes requests. */
    abstract fun isReady(): Boolean
}
