package com.dorvedor.bluetooth.arch.connection

import com.dorvedor.bluetooth.arch.api.ContextGetter
import com.dorvedor.bluetooth.arch.ble.BleConfiguration

/**
 * How to reach a device: its GATT services and, where one relays the link, the gateway's address.
 */
class ConnectionConfig(
    val contextGetter: ContextGetter,
    val bleConfiguration: BleConfiguration,
    val gatewayBleAddress: String?
)
