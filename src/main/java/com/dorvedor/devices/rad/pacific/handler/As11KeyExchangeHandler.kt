/*
 * Runs the two key-exchange commands for both kinds of machine. createRpcRequest picks the RPC by
 * IPC command and device type, reading the pass key or master pair key from the bundle that the
 * companion builders wrote. processRpcResponse reads either result class and stores the master
 * pair key, plus an AirSense 11 client id, through the device controller. On a session key it
 * hands the key to the Bluetooth manager and marks the connection normal. On an AirSense 11,
 * GET_SESSION_KEY also needs a client id from the controller, such as one stored by an earlier
 * pairing.
 */
package com.dorvedor.devices.rad.pacific.handler

import android.os.Bundle
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.bluetooth.arch.connection.AppState
import com.dorvedor.devices.rad.airmini.rpc.request.AirminiGetPairKeyRpcRequest
import com.dorvedor.devices.rad.airmini.rpc.request.AirminiGetSessionKeyRpcRequest
import com.dorvedor.devices.rad.airmini.rpc.response.AirminiKeyExchangeResult
import com.dorvedor.devices.rad.pacific.connection.As11DeviceController
import com.dorvedor.devices.rad.pacific.rpc.request.As11GetPairKeyRpcRequest
import com.dorvedor.devices.rad.pacific.rpc.request.As11GetSessionKeyRpcRequest
import com.dorvedor.devices.rad.pacific.rpc.response.As11KeyExchangeResult
import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.handler.RpcCommandHandler
import com.dorvedor.devices.rad.shared.ipc.IpcCommand
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.rpc.response.ResponseRpc
import json.JsonData
import java.util.Date

/**
 * The key exchange with a machine (the AirSense 11 requests, or the AirMini ones for an AirMini):
 * pairing by the pass key the machine shows stores the master pair key (and an AirSense 11's
 * client id); the session key got with the master pair key encrypts the link from then on.
 */
class As11KeyExchangeHandler(request: IpcRequest) : RpcCommandHandler(request) {

    override fun createRpcRequest(request: IpcRequest): BleRequest? {
        // Any device type other than AIRSENSE_11 gets the AirMini requests.
        val as11 = request.radDeviceType == RadDeviceType.AIRSENSE_11
        val rpc = when (request.command) {
            IpcCommand.GET_PAIR_KEY -> {
                // A missing bundle or pass key gives null, so no RPC is built.
                val passKey = request.data?.getString(PASS_KEY) ?: return null
                if (as11) As11GetPairKeyRpcRequest(passKey) else AirminiGetPairKeyRpcRequest(passKey)
            }
            IpcCommand.GET_SESSION_KEY -> {
                val masterPairKey = request.data?.getString(MASTER_PAIR_KEY) ?: return null
                if (as11) {
                    // If the controller is not an As11DeviceController, or it has no client id for
                    // this device, no session key request is made.
                    val clientId = (radDeviceController as? As11DeviceController)?.getClientId(request.deviceId) ?: return null
                    As11GetSessionKeyRpcRequest(clientId, masterPairKey)
                } else {
                    AirminiGetSessionKeyRpcRequest(masterPairKey)
                }
            }
            else -> return null
        }
        rpc.callback = RpcResponseCallback(rpc)
        return rpc
    }

    override fun processRpcResponse(response: ResponseRpc?, resultClass: Class<out JsonData>): Boolean {
        val controller = radDeviceController ?: return false
        // A null response, or a result of neither class, returns false and stores nothing; an
        // AirMini result leaves the client id null.
        val (clientId, masterPairKey, sessionKey) = when (val result = response?.getResult(resultClass)) {
            is As11KeyExchangeResult -> Triple(result.clientId, result.masterPairKey, result.sessionKey)
            is AirminiKeyExchangeResult -> Triple(null, result.masterPairKey, result.sessionKey)
            else -> return false
        }
        // The client id is stored only together with a master pair key, and only when the
        // controller is an As11DeviceController.
        masterPairKey?.let {
            controller.storeMasterPairKey(it, request.deviceId)
            clientId?.let { id -> (controller as? As11DeviceController)?.storeClientId(id, request.deviceId) }
        }
        sessionKey?.let {
            // The session key is set on the manager first, then the connection state is updated,
            // then the authentication time is recorded.
            bluetoothManager?.setSessionKey(it)
            // A machine that needs a newer app stays in that state.
            if (bluetoothManager?.connectionStatus?.value?.appState != AppState.APP_UPGRADE_REQUIRED) {
                bluetoothManager?.updateDeviceConnection(AppState.NORMAL)
            }
            // Records the current time as the last authenticated connection, and only when a
            // session key came back.
            controller.updateLastAuthenticatedConnectionTime(request.deviceId, Date())
        }
        // True when either key came back; for example, an answer holding only a ClientId gives
        // false.
        return masterPairKey != null || sessionKey != null
    }

    companion object {
        private const val PASS_KEY = "PASS_KEY"
        private const val MASTER_PAIR_KEY = "MASTER_PAIR_KEY"

        /**
         * Builds the bundle that createRpcRequest reads for GET_PAIR_KEY; the key names are
         * private, so callers go through these builders.
         */
        fun createGetPairKeyBundle(passKey: String) = Bundle().apply { putString(PASS_KEY, passKey) }

        fun createGetSessionKeyBundle(masterPairKey: String) = Bundle().apply { putString(MASTER_PAIR_KEY, masterPairKey) }
    }
}
