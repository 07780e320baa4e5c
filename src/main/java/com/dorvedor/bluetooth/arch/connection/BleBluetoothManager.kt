/*
 * Runs one device connection over a GattLink opened through DeviceHost. connect keeps the
 * controller, opens the link and starts a coroutine that takes requests from the channel one by
 * one. It then marks the status CONNECTED and passes the device's post-connection request to
 * processRequest. send records a single request as in flight, reads or writes, and waits until
 * onData answers it or the timeout passes. Incoming bytes are routed by characteristic to a
 * channel, decoded to text, and either matched to the request in flight or emitted as
 * notifications. disconnect and a dropped link both go through closed, which fails every
 * unanswered request.
 */
package com.dorvedor.bluetooth.arch.connection

import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.api.DeviceController
import com.dorvedor.bluetooth.arch.ble.BleChannel
import com.dorvedor.bluetooth.arch.ble.BleData
import com.dorvedor.bluetooth.arch.ble.BleDataType
import com.dorvedor.bluetooth.arch.ble.BleNotification
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.bluetooth.arch.ble.BleResponse
import com.dorvedor.bluetooth.arch.ble.GattLink
import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.bluetooth.arch.request.AccessoryRequest
import com.dorvedor.bluetooth.arch.request.NotificationChannelAware
import com.dorvedor.devicehost.DeviceHost
import com.dorvedor.mon.common.log.AppFileLog
import com.dorvedor.mon.common.response.RMONResponse
import com.google.gson.JsonParseException
import core.BleRawData
import json.JsonData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.UUID
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * The connection to one device over its GATT link. Requests wait in a queue and go out one at a
 * time; what the device sends is decoded by the channel of its characteristic, then its serializer
 * tells the answer to the request in flight from a notification.
 */
open class BleBluetoothManager<S : JsonData>(
    private val channels: MutableList<BleChannel>,
    private val connectionConfig: ConnectionConfig,
    initialConnectionStatus: DeviceConnectionStatus<S>,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
    private val requestTimeout: Long = REQUEST_TIMEOUT
) : BluetoothManager<S>, GattLink.Callback {

    /**
     * Pairs the request with the channel that encoded it, so data on another channel cannot answer
     * it; completing done releases the queue coroutine waiting in send.
     */
    private class InFlight(val request: BleRequest, val channel: BleChannel, val done: CompletableDeferred<Unit>)

    /**
     * Updates replace the value with a modified copy rather than changing the current object.
     */
    private val status = MutableStateFlow(initialConnectionStatus)
    override val connectionStatus: StateFlow<DeviceConnectionStatus<S>> = status
    /**
     * With no replay, the extra buffer lets tryEmit in onData succeed while up to 64 notifications
     * wait for slow collectors; once it is full, tryEmit returns false and the notification is
     * dropped.
     */
    private val notifications = MutableSharedFlow<BleNotification>(extraBufferCapacity = 64)
    /**
     * Unlimited capacity means trySend in sendBleRequest never fails for lack of space, and
     * requests go out in the order they arrived.
     */
    private val requests = Channel<BleRequest>(Channel.UNLIMITED)
    /**
     * Read and cleared only under the manager's lock, so an answer, a timeout and closed cannot
     * all take the same request; only one of them gets it.
     */
    private var inFlight: InFlight? = null
    private var link: GattLink? = null
    /**
     * Non-null from connect until closed; sendBleRequest treats it as the connected flag.
     */
    private var queue: Job? = null
    private var deviceController: DeviceController? = null
    private var notificationChannel: MutableSharedFlow<AccessoryNotification>? = null

    override fun connect(
        device: DorvedorDevice<S>,
        deviceController: DeviceController,
        notificationChannel: MutableSharedFlow<AccessoryNotification>?
    ) {
        this.deviceController = deviceController
        this.notificationChannel = notificationChannel
        // A configured gateway address takes precedence over the device's own Bluetooth address.
        val address = connectionConfig.gatewayBleAddress ?: device.bluetoothDevice.address
        val link = DeviceHost.connect(connectionConfig.contextGetter.getContext(), address, this)
        this.link = link
        // The loop suspends in send until each request is answered, times out or fails, which
        // keeps a single request in flight.
        queue = scope.launch(dispatcher()) {
            for (request in requests) send(link, request)
        }
        // The status becomes CONNECTED before the post-connection request runs, so the handlers it
        // starts see a connected state.
        updateDeviceConnection(AppState.CONNECTED)
        processRequest(device.postConnectionRequest())
    }

    override fun processRequest(request: AccessoryRequest) {
        // Before connect there is no controller and the request is dropped without a callback; a
        // request with no handler is dropped the same way.
        val controller = deviceController ?: return
        val handler = request.handler ?: return
        // Handlers that implement NotificationChannelAware receive the app's notification flow
        // before they run.
        notificationChannel?.let { channel -> (handler as? NotificationChannelAware)?.withNotificationChannel(channel) }
        @Suppress("UNCHECKED_CAST")
        handler.handleRequest(controller, this as BluetoothManager<JsonData>)
    }

    override fun sendBleRequest(request: BleRequest) {
        // After closed, queue is null, so the request fails at once instead of waiting in a
        // channel that nothing drains.
        if (queue == null) request.callback?.onError(error("Disconnected")) else requests.trySend(request)
    }

    private suspend fun send(link: GattLink, request: BleRequest) {
        // The first channel that lists the characteristic is used; a request on a characteristic
        // that no channel lists fails without being sent.
        val channel = channels.firstOrNull { request.characteristicUuid in it.uuids }
        if (channel == null) {
            request.callback?.onError(error("No channel for ${request.characteristicUuid}"))
            return
        }
        val done = CompletableDeferred<Unit>()
        // Recorded before the read or write, so an answer that arrives before the link call
        // returns still finds its request.
        synchronized(this) { inFlight = InFlight(request, channel, done) }
        if (request.bleDataType == BleDataType.READ) {
            link.read(request.serviceUuid, request.characteristicUuid)
        } else {
            // A null value is written as empty text. The encoder may split a message: the first
            // chunk comes from encode and the rest from pullTxData until it returns an empty
            // array, so three chunks mean three writes.
            var bytes = channel.bleEncoder.encode(request.value ?: "")
            while (bytes.isNotEmpty()) {
                link.write(request.serviceUuid, request.characteristicUuid, bytes)
                bytes = channel.bleEncoder.pullTxData()
            }
        }
        // On success withTimeoutOrNull returns Unit, not null. After a timeout, onTimeout runs
        // only if takeInFlight still finds this request; if an answer or closed took it first, the
        // callback has already fired once.
        if (withTimeoutOrNull(requestTimeout) { done.await() } == null && takeInFlight { it.request === request } != null) {
            request.callback?.onTimeout()
        }
    }

    /**
     * Takes and clears the in-flight request in one locked step when it matches; the caller that
     * gets it is the one that calls its callback and completes it.
     */
    private fun takeInFlight(matches: (InFlight) -> Boolean): InFlight? = synchronized(this) {
        inFlight?.takeIf(matches)?.also { inFlight = null }
    }

    override fun onCharacteristic(characteristic: UUID, type: BleDataType, value: ByteArray) {
        // Data on a characteristic not configured as incoming is ignored, as is data on one that
        // no channel lists.
        if (!connectionConfig.bleConfiguration.isIn(characteristic)) return
        val channel = channels.firstOrNull { characteristic in it.uuids } ?: return
        // The encoder calls back once per complete message, so one chunk of bytes can lead to no
        // onData calls or to several.
        channel.bleEncoder.decode(value) { text -> onData(channel, BleData(characteristic, type, BleRawData(text))) }
    }

    private fun onData(channel: BleChannel, data: BleData<BleRawData>) {
        val serializer = channel.bleSerializer
        // An answer needs both the in-flight request's own channel and the serializer's match;
        // otherwise the request stays in flight.
        takeInFlight { it.channel === channel && serializer.matchesResponse(it.request, data) }?.let { answered ->
            try {
                answer(answered.request, serializer.deserializeResponse(data))
            } catch (e: JsonParseException) {
                AppFileLog.log(AppFileLog.LogType.Bluetooth, "Answer on ${data.characteristic} refused: ${e.message}")
                answered.request.callback?.onError(error(e.message ?: "Answer refused"))
            } finally {
                // done is completed in every case, including a parse failure, so the queue moves
                // on to the next request.
                answered.done.complete(Unit)
            }
        }
        // This check runs even after an answer was taken, so the serializer can also treat the
        // same data as a notification.
        if (!serializer.isNotification(data)) return
        try {
            serializer.deserializeNotification(data)?.let { notifications.tryEmit(it) }
        } catch (e: JsonParseException) {
            AppFileLog.log(AppFileLog.LogType.Bluetooth, "Notification on ${data.characteristic} refused: ${e.message}")
        }
    }

    private fun answer(request: BleRequest, response: BleResponse?) {
        request.response = response
        // A null response counts as a success with null content; only a response that carries an
        // error goes to onError.
        val error = response?.error
        if (error != null) {
            request.callback?.onError(error)
        } else {
            request.callback?.onSuccess(RMONResponse.successResponse<JsonData>(response))
        }
    }

    override fun onDisconnected() {
        // The link has already dropped, so it is forgotten without calling close.
        link = null
        closed()
    }

    override fun notifications(): SharedFlow<BleNotification> = notifications

    override fun updateDeviceConnection(appState: AppState?, deviceState: S?) {
        // update retries the lambda if another update got in first, so the copy is always built
        // from the latest status.
        status.update { current ->
            current.copy().apply {
                appState?.let { updateAppState(it) }
                deviceState?.let { updateDeviceState(it) }
            }
        }
    }

    override fun scope(): CoroutineScope = scope

    /**
     * The queue runs on the scope's own dispatcher, or on Dispatchers.Default when the scope's
     * context has none.
     */
    override fun dispatcher(): CoroutineContext = scope.coroutineContext[ContinuationInterceptor] ?: Dispatchers.Default

    override fun setSessionKey(sessionKey: String) {
        channels.forEach { it.bleEncoder.setSessionKey(sessionKey) }
    }

    override fun resetSessionKey() {
        channels.forEach { it.bleEncoder.resetSessionKey() }
    }

    override fun disconnect(resetSessionKey: Boolean) {
        link?.close()
        link = null
        if (resetSessionKey) resetSessionKey()
        closed()
    }

    /** Requests that can no longer be answered get an error; the status drops to disconnected. */
    private fun closed() {
        // Cancelling the queue also cancels a send waiting in done.await; that request is failed
        // below rather than timed out.
        queue?.cancel()
        queue = null
        // The in-flight request comes first, then every request still queued, in order; tryReceive
        // drains the channel until it is empty.
        val unanswered = listOfNotNull(takeInFlight { true }?.request) +
            generateSequence { requests.tryReceive().getOrNull() }
        unanswered.forEach { it.callback?.onError(error("Disconnected")) }
        status.update { current ->
            current.copy().apply {
                updateAppState(AppState.DISCONNECTED)
                // The device state is reset to unknown together with DISCONNECTED, so the previous
                // device state does not outlive the link.
                updateToUnknownDeviceState()
            }
        }
    }

    /**
     * Every local failure uses code 0, so only the message tells them apart.
     */
    private fun error(message: String): RMONResponse<JsonData> = RMONResponse.errorResponse(0, "", message, null)

    companion object {
        // The time in milliseconds each request waits for its answer, unless the constructor is
        // given a different requestTimeout.
        const val REQUEST_TIMEOUT = 10_000L
    }
}
