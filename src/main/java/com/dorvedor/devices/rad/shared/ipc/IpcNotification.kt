package com.dorvedor.devices.rad.shared.ipc

/**
 * What an [com.dorvedor.devices.rad.shared.notification.RMONNotification] tells the app.
 */
enum class IpcNotification {
    STREAM_DATA,
    SYNCING_DATA
}
