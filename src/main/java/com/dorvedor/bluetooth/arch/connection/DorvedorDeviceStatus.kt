package com.dorvedor.bluetooth.arch.connection

/** A linked device and the state of its connection. */
class DorvedorDeviceStatus<S>(val deviceId: String, val deviceConnectionStatus: DeviceConnectionStatus<S>?)
