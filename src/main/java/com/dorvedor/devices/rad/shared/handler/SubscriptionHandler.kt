/*
 * Builds subscription RPC requests packed into a Bundle and, once the device answers, routes the
 * notifications that follow. The companion serializes each request to JSON under KEY_RPC_JSON, and
 * createRpcRequest parses it back. processRpcResponse stores the returned subscription id and
 * starts collecting the flow from notifications(), passing each item to onReceiveNotification.
 * Cloud communication notifications go to an As11CloudCommHandler that is created lazily, but only
 * for an As11DeviceController. Subscription notifications with the matching id update the
 * connection state or are emitted on the channel set by withNotificationChannel, which handleError
 * clears.
 */
package com.dorvedor.devices.rad.shared.handler

import json.JsonData
import logging.Logger
import android.os.Bundle
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.devices.rad.pacific.connection.As11DeviceController
import com.dorvedor.devices.rad.pacific.handler.As11CloudCommHandler
import com.dorvedor.devices.rad.shared.connection.FgState
import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.notification.RMONSubscriptionNotification
import com.dorvedor.devices.rad.shared.rpc.notification.CloudCommunicationNotification
import com.dorvedor.devices.rad.shared.rpc.notification.NotificationRpc
import com.dorvedor.devices.rad.shared.rpc.notification.SubscriptionNotification
import com.dorvedor.devices.rad.shared.rpc.request.SubscriptionNotificationRpcRequest
import com.dorvedor.devices.rad.shared.rpc.response.ResponseRpc
import com.dorvedor.devices.rad.shared.rpc.response.SubscriptionResponse
import com.dorvedor.mon.common.log.AppFileLog
import com.dorvedor.mon.common.response.RMONResponse
import kotlinx.coroutines.flow.MutableSharedFlow
import com.dorvedor.bluetooth.arch.request.NotificationChannelAware

/**
 * Subscribes to device notifications and dispatches the received subscription notifications.
 */
class SubscriptionHandler(request: IpcRequest) : RpcCommandHandler(request), NotificationChannelAware {
    companion object {
        private const val KEY_RPC_JSON = "KEY_RPC_JSON"
        private const val TAG = "SubscriptionHandler"

        /**
         * Default data types used by createBundle(radDeviceType); TEST_DRIVE_STATE is handled on
         * receipt but is only requested through createBundleForDataType.
         */
        private val notificationTypes = listOf(
            SubscriptionNotification.DataType.STATE,
            SubscriptionNotification.DataType.RECOVERABLE_ERROR,
            SubscriptionNotification.DataType.SYSTEM_ERROR,
        )

        private fun createSubscriptionNotificationRequest(radDeviceType: RadDeviceType): SubscriptionNotificationRpcRequest {
            val notificationParam =
                SubscriptionNotificationRpcRequest.GetSubscriptionNotificationRpcParams(
                    notificationTypes.map { it.serializedName }.toTypedArray()
                )
            return SubscriptionNotificationRpcRequest(radDeviceType, notificationParam)
        }

        fun createBundle(radDeviceType: RadDeviceType): Bundle =
            createBundle(createSubscriptionNotificationRequest(radDeviceType))

        /**
         * Called with no data types, it builds a request with an empty type array.
         */
        fun createBundleForDataType(
            radDeviceType: RadDeviceType,
            vararg dataType: SubscriptionNotification.DataType
        ): Bundle {
            val notificationParam =
                SubscriptionNotificationRpcRequest.GetSubscriptionNotificationRpcParams(
                    dataType.map { it.serializedName }.toTypedArray()
                )

            return createBundle(
                SubscriptionNotificationRpcRequest(radDeviceType, notificationParam)
            )
        }

        /**
         * createRpcRequest reads back only this key, so a Bundle built any other way produces no
         * request.
         */
        fun createBundle(request: SubscriptionNotificationRpcRequest) = Bundle().apply {
            putString(KEY_RPC_JSON, request.toJson())
        }
    }

    /**
     * Stays 0 until a subscription response arrives; until then only notifications carrying id 0
     * pass the check in onReceiveNotification.
     */
    private var subscriptionId = 0
    private var as11CloudCommHandler: As11CloudCommHandler? = null

    private var notificationChannel: MutableSharedFlow<AccessoryNotification>? = null

    fun onReceiveNotification(notificationRpc: NotificationRpc<*>) {
        // The properties are copied into locals so that the type check and null checks below stay
        // valid while the branch uses them.
        val radDeviceController = radDeviceController
        val bluetoothManager = bluetoothManager
        val notificationChannel = notificationChannel

        when {
            notificationRpc.params is CloudCommunicationNotification && radDeviceController is As11DeviceController -> {
                // The handler is built once and only when both the Bluetooth manager and the
                // channel exist; if either is missing, each later cloud notification tries again.
                if (as11CloudCommHandler == null && bluetoothManager != null && notificationChannel != null) {
                    as11CloudCommHandler =
                        As11CloudCommHandler(radDeviceController, bluetoothManager, notificationChannel)
                }

                // Returns early when no handler exists or processNotification yields null; since
                // nothing follows the when, this has the same effect as falling through.
                as11CloudCommHandler?.processNotification(notificationRpc.params)
                    ?: return
            }

            notificationRpc.params is SubscriptionNotification -> {
                val notification = notificationRpc.params
                // For example, with subscriptionId 5, a notification carrying id 7 is ignored.
                if (notification.subscriptionId == subscriptionId) {
                    onReceivedNotification(notification)
                }
            }
        }
    }

    private fun onReceivedNotification(subscriptionNotification: SubscriptionNotification?) {
        Logger.debug(
            "subscription notification dataID: ",
            subscriptionNotification?.dataId.toString()
        )

        if (subscriptionNotification == null) {
            Logger.error("$TAG SubscriptionNotification Response", "null", null)
            return
        }

        val notification = RMONSubscriptionNotification(subscriptionId, subscriptionNotification)

        when (subscriptionNotification.dataId) {
            SubscriptionNotification.DataType.STATE -> {
                // A STATE notification without a flow generator state is logged to the RPC file
                // log and leaves the connection state unchanged.
                val updatedFgState = notification.flowGenState ?: run {
                    AppFileLog.log(AppFileLog.LogType.RPC, "null FlowGenState received but not expected.")
                    return
                }
                bluetoothManager?.updateDeviceConnection(deviceState = updatedFgState)
            }

            SubscriptionNotification.DataType.TEST_DRIVE_STATE, SubscriptionNotification.DataType.RECOVERABLE_ERROR -> {
                // Emission runs asynchronously on the accessory scope; with no channel set, the
                // notification is dropped.
                launchOnAccessoryScope {
                    notificationChannel?.emit(notification)
                }
            }

            SubscriptionNotification.DataType.SYSTEM_ERROR -> {
                launchOnAccessoryScope {
                    notificationChannel?.emit(notification)
                }

                // System error notifications are always forwarded, but the connection is marked
                // SYSTEM_ERROR only when the notification reports an actual error.
                if (!notification.isNoError()) {
                    bluetoothManager?.updateDeviceConnection(deviceState = FgState.SYSTEM_ERROR)
                }
            }

            else -> {}
        }
    }

    override fun createRpcRequest(request: IpcRequest): BleRequest? {
        // A missing Bundle, a missing key or JSON that fails to parse yields null.
        val json = request.data?.getString(KEY_RPC_JSON) ?: return null
        val rpcRequest = SubscriptionNotificationRpcRequest.fromJsonOrNull(json, request.radDeviceType) ?: return null

        rpcRequest.callback = RpcResponseCallback(rpcRequest)
        return rpcRequest
    }

    override fun handleError(response: RMONResponse<*>) {
        super.handleError(response)

        // Clearing the channel stops later emissions and keeps a cloud handler from being created
        // after the error.
        notificationChannel = null
    }

    override fun processRpcResponse(response: ResponseRpc?, resultClass: Class<out JsonData>): Boolean {
        // Returns false when the response or its result is null, so no subscription id is stored
        // and no collection starts.
        val subscriptionResponse = response?.getResult(resultClass) as SubscriptionResponse? ?: return false

        // The id is stored before collection starts, so every notification collected is checked
        // against the new id.
        subscriptionId = subscriptionResponse.subscriptionId

        // Each successful response launches a separate collector on the accessory scope.
        launchOnAccessoryScope {
            notifications().collect { notification ->
                onReceiveNotification(notification as NotificationRpc<*>)
            }
        }

        return true
    }

    /**
     * Emission and creation of the cloud handler both need this channel, so it must be set before
     * notifications arrive.
     */
    override fun withNotificationChannel(notificationChannel: MutableSharedFlow<AccessoryNotification>) {
        this.notificationChannel = notificationChannel
    }
}
