/*
 * Turns a stream-start RPC carried in an IPC request into a BLE request and, once the device
 * accepts it, relays that stream's data to a notification channel. A successful response records
 * the stream id and starts collecting accessory notifications. Each notification goes through
 * onReceiveNotification, which emits only data whose stream id matches. The channel has to be set
 * through withNotificationChannel, or the stream data is dropped.
 */
package com.dorvedor.devices.rad.shared.handler

import json.JsonData
import android.os.Bundle
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.notification.RMONStreamNotification
import com.dorvedor.devices.rad.shared.rpc.notification.NotificationRpc
import com.dorvedor.devices.rad.shared.rpc.notification.StreamDataNotification
import com.dorvedor.devices.rad.shared.rpc.request.StreamRpcRequest
import com.dorvedor.devices.rad.shared.rpc.response.ResponseRpc
import com.dorvedor.devices.rad.shared.rpc.response.StreamResponse
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import com.dorvedor.bluetooth.arch.request.NotificationChannelAware

class StreamHandler(request: IpcRequest) : RpcCommandHandler(request), NotificationChannelAware {
    /**
     * Stays -1 until a successful response sets it, so no stream data is forwarded before then.
     */
    private var streamId = -1
    private var notificationChannel: MutableSharedFlow<AccessoryNotification>? = null

    override fun createRpcRequest(request: IpcRequest): BleRequest? {

        // Yields null when the bundle, its JSON string or the parsed request is missing, so no BLE
        // request is built.
        return request.data?.getString(KEY_RPC_JSON)?.let { json ->
            StreamRpcRequest.fromJsonOrNull(json, request.radDeviceType)?.apply {
                callback = RpcResponseCallback(this)
            }
        }
    }

    fun onReceiveNotification(notificationRpc: NotificationRpc<*>) {
        if (notificationRpc.params is StreamDataNotification) {
            notificationRpc.params.let { params ->
                if (streamId == params.streamId) {
                    bluetoothManager?.let { bm ->
                        bm.scope().launch(bm.dispatcher()) {
                            notificationChannel?.let { channel ->
                                channel.emit(
                                    RMONStreamNotification(
                                        params
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun processRpcResponse(
        response: ResponseRpc?,
        resultClass: Class<out JsonData>
    ): Boolean {

        response?.resultJson?.let { json ->
            StreamResponse.fromJsonOrNull(json)?.let { streamResponse ->
                if (!response.isError && streamResponse.dataIds.isNotEmpty()) {
                    streamId = streamResponse.streamId

                    // Forward every accessory notification so matching stream data gets emitted
                    launchOnAccessoryScope {
                        notifications().collect {
                            onReceiveNotification(it as NotificationRpc<*>)
                        }
                    }

                    return true
                }
            }
        }

        return false
    }

    override fun withNotificationChannel(notificationChannel: MutableSharedFlow<AccessoryNotification>) {
        this.notificationChannel = notificationChannel
    }

    companion object {

        private const val KEY_RPC_JSON = "KEY_RPC_JSON"
        private const val RAD_DEVICE_TYPE = "RAD_DEVICE_TYPE"
        const val STREAM_DATA_TIME = 500

        fun createBundle(streamRpcRequest: StreamRpcRequest, radDeviceType: RadDeviceType): Bundle =
            Bundle().apply {
                // Stored under the same key that createRpcRequest reads back.
                putString(KEY_RPC_JSON, streamRpcRequest.toJson())
                putString(RAD_DEVICE_TYPE, radDeviceType.name)
            }
    }
}
