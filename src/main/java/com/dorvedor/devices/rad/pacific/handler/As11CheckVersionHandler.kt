/*
 * Handles CHECK_VERSION for AS11. The base handler sends GetVersion, and then authentication
 * starts at once: with no stored master pair key the connection is marked NOT_AUTHENTICATED,
 * otherwise a GET_SESSION_KEY handler is run and given this handler's notification channel. When
 * the version answer arrives, the retry count is cleared and the flow generator's supported RPCs
 * are checked. A mismatch moves the connection to APP_UPGRADE_REQUIRED and reports analytics. On
 * errors it retries CHECK_VERSION until the shared count reaches MAX_ATTEMPTS, then reports,
 * disconnects and resets the count.
 */
package com.dorvedor.devices.rad.pacific.handler

import json.JsonData

import com.dorvedor.bluetooth.arch.connection.AppState
import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.devices.rad.model.AnalyticsErrors
import com.dorvedor.devices.rad.pacific.ipc.As11IpcRequest
import com.dorvedor.devices.rad.shared.connection.RadDeviceController
import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.handler.GetVersionHandler
import com.dorvedor.devices.rad.shared.ipc.IpcCommand
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.ipc.IpcResponseFactory
import com.dorvedor.devices.rad.shared.rpc.response.VersionRpc
import com.dorvedor.mon.common.enums.GeneralEvent
import com.dorvedor.mon.common.log.AppFileLog
import com.dorvedor.mon.common.response.RMONResponse

import java.io.IOException
import java.util.Locale

import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.api.DeviceController
import com.dorvedor.bluetooth.arch.request.NotificationChannelAware

import kotlinx.coroutines.flow.MutableSharedFlow

class As11CheckVersionHandler(request: IpcRequest) : GetVersionHandler(request), NotificationChannelAware {

    /**
     * Stays null until withNotificationChannel is called. In that case the session-key handler
     * gets no channel.
     */
    private var notificationChannel: MutableSharedFlow<AccessoryNotification>? = null

    override fun handleError(response: RMONResponse<*>) {

        // The count starts at 0. The first error makes it 1, which is below 2, so it retries. The
        // second error makes it 2 and gives up, which means one retry after the first try.
        if (++getVersionAttempts < MAX_ATTEMPTS) {
            processRequest(IpcRequest(IpcCommand.CHECK_VERSION, request.deviceId, RadDeviceType.AIRSENSE_11))
        } else {
            reportError(AnalyticsErrors.RPC_ERROR_9)
            processRequest(IpcRequest(IpcCommand.DISCONNECT, request.deviceId, RadDeviceType.AIRSENSE_11))
            AppFileLog.log(AppFileLog.LogType.IPC, String.format(Locale.US, "Not able to get Version RPC in %d attempts. Error: %s", getVersionAttempts, response.errorMessage))
            // Giving up clears the shared count, so a later connection gets its retry again.
            getVersionAttempts = 0
        }

    }

    override fun handleRequest(deviceController: DeviceController, bluetoothManager: BluetoothManager<JsonData>) {
        // The base assigns the fields and sends GetVersion, whose answer creates the device.
        super.handleRequest(deviceController, bluetoothManager)
        authenticate()
        // The OK reply goes out as soon as authenticate returns, without looking at whether
        // authentication succeeded.
        request.onResponse(IpcResponseFactory.okResponse(request))
    }

    override fun onGetVersionResponseReceived(versionRpc: VersionRpc) {
        // A successful answer clears the shared count so that later errors get the full number of
        // attempts again.
        getVersionAttempts = 0
        appDeprecationCheck(versionRpc)
    }

    private fun appDeprecationCheck(fgVersionResponse: VersionRpc) {
        try {
            val supportedRpcs = fgVersionResponse.flowGenerator?.supportedRpcs

            val rpcIsIncompatible = supportedRpcs?.let {
                // A null controller gives null == false, which is false, so a missing controller
                // or missing supportedRpcs never triggers the upgrade path.
                radDeviceController?.isRpcCompatible(it) == false
            } ?: false

            if (rpcIsIncompatible) {
                // trigger deprecation
                bluetoothManager?.updateDeviceConnection(AppState.APP_UPGRADE_REQUIRED)
                // The analytics event is sent only when the controller has an MCID. The upgrade
                // state is set either way.
                radDeviceController?.MCID?.let {
                    reportAnalyticEventForMcid(it)
                }
            }
        } catch (ioException: IOException) {
            // An IOException thrown during the compatibility check is reported as RPC_ERROR_10 and
            // logged. No connection state is changed in that case.
            reportError(AnalyticsErrors.RPC_ERROR_10)
            AppFileLog.log(AppFileLog.LogType.RPC, "Error!! Can't verify deprecation check because the RPC file is corrupted")
        }
    }

    private fun authenticate() {
        val masterPairKey = radDeviceController?.getMasterPairKey(request.deviceId)

        // Null and empty keys both count as unpaired.
        if (masterPairKey.isNullOrEmpty()) {
            bluetoothManager?.updateDeviceConnection(AppState.NOT_AUTHENTICATED)
        } else {

            // Only the bundle built from the master pair key is passed. The last two arguments are
            // null.
            val handler = As11IpcRequest(IpcCommand.GET_SESSION_KEY, request.deviceId, As11KeyExchangeHandler.createGetSessionKeyBundle(masterPairKey), null, null).handler
            (handler as? NotificationChannelAware)?.let { receiver ->
                notificationChannel?.let { channel -> receiver.withNotificationChannel(channel) }
            }

            executeHandlerForFields(handler)
        }
    }

    private fun reportAnalyticEventForMcid(mcId: String) {
        AppFileLog.log(AppFileLog.LogType.RPC, String.format("App Upgrade screen is shown, reason: %s , App Guid : %s ", "RPC_MISMATCH", mcId))

        val map = hashMapOf<String, String>()
        map["REASON"] = "RPC_MISMATCH"
        map["APP_GUID"] = mcId

        radDeviceController?.reportEvent(GeneralEvent.APP_DEPRECATED, map)
    }

    /**
     * Used both for the retry and for the disconnect, running the new request's handler through
     * executeHandlerForFields.
     */
    fun processRequest(accessoryRequest: IpcRequest) = executeHandlerForFields(accessoryRequest.handler)

    override fun withNotificationChannel(notificationChannel: MutableSharedFlow<AccessoryNotification>) {
        this.notificationChannel = notificationChannel
    }

    companion object {
        /**
         * Lives in the companion object, so every instance of this handler, on any device, shares
         * one count.
         */
        private var getVersionAttempts = 0
        private const val MAX_ATTEMPTS = 2
    }

}
