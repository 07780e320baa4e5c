/*
 * Wraps a subscription notification for the app, with shortcuts to its flow generator state and
 * error.
 */
package com.dorvedor.devices.rad.shared.notification

import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.devices.rad.shared.connection.FgState
import com.dorvedor.devices.rad.shared.rpc.notification.SubscriptionNotification

/**
 * A subscribed change passed on to the app.
 */
class RMONSubscriptionNotification(val subscriptionId: Int, val notification: SubscriptionNotification) :
    AccessoryNotification(notification) {

    val flowGenState: FgState?
        get() = notification.flowGenState

    /**
     * Both a missing error and the NoError string count as no error.
     */
    fun isNoError(): Boolean = notification.error == null || notification.error == SubscriptionNotification.NO_ERROR
}
