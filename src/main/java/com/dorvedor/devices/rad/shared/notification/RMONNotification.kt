/*
 * Wraps a JsonData payload as an accessory notification tagged with an IpcNotification kind.
 */
package com.dorvedor.devices.rad.shared.notification

import core.BleRawData
import json.JsonData

import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.devices.rad.shared.ipc.IpcNotification

open class RMONNotification(
    val notification: IpcNotification,
    serializable: JsonData
) : AccessoryNotification(serializable) {

    val serializable: JsonData
        get() = data

    /**
     * Null unless the payload is a BleRawData, in which case it is that payload's message text.
     */
    val message: String?
        get() = (serializable as? BleRawData)?.message

    override fun toString(): String {
        return "RMONNotification(notification=$notification, ${this.data})"
    }
}
