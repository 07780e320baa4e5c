/*
 * A stream-data notification whose kind is always STREAM_DATA, with a helper that pulls stream
 * values out of any RMONNotification.
 */
package com.dorvedor.devices.rad.shared.notification

import com.dorvedor.devices.rad.shared.ipc.IpcNotification
import com.dorvedor.devices.rad.shared.rpc.notification.StreamDataNotification

class RMONStreamNotification(streamDataNotification: StreamDataNotification) :
        RMONNotification(IpcNotification.STREAM_DATA, streamDataNotification) {

    override fun toString(): String {
        return "RMONStreamNotification(notification=$notification, data=$data)"
    }

    companion object {

        fun getStreamValues(notification: RMONNotification): Array<StreamDataNotification.StreamValues>? {
            // Returns null when the payload is not a StreamDataNotification, so callers can pass
            // any notification without checking its type first.
            val serializable = notification.serializable as? StreamDataNotification ?: return null
            return serializable.data
        }
    }
}
