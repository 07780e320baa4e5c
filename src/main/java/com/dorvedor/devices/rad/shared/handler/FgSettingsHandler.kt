package com.dorvedor.devices.rad.shared.handler

import android.os.Bundle
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.devices.rad.shared.ipc.IpcCommand
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.rpc.request.GetFgSettingsRequest
import com.dorvedor.devices.rad.shared.rpc.request.SetFgSettingsRpcRequest
import com.google.gson.JsonParser
import json.GsonHolder

/**
 * Reads (GET_FG_SETTINGS) or writes (SET_FG_SETTINGS) the flow generator settings that the IPC
 * bundle names; the answer holds the machine's values of them.
 */
class FgSettingsHandler(request: IpcRequest) : RpcCommandHandler(request) {

    override fun createRpcRequest(request: IpcRequest): BleRequest? {
        val params = request.data?.getString(KEY_RPC_JSON)?.let(JsonParser::parseString) ?: return null
        val rpc = if (request.command == IpcCommand.SET_FG_SETTINGS) {
            SetFgSettingsRpcRequest(request.radDeviceType, params)
        } else {
            GetFgSettingsRequest(request.radDeviceType, GsonHolder.gson.fromJson(params, Array<String>::class.java))
        }
        rpc.callback = RpcResponseCallback(rpc)
        return rpc
    }

    companion object {
        private const val KEY_RPC_JSON = "KEY_RPC_JSON"

        /** The bundle of a GET_FG_SETTINGS request for the named settings. */
        fun createGetBundle(names: Collection<String>): Bundle =
            Bundle().apply { putString(KEY_RPC_JSON, GsonHolder.gson.toJson(names)) }

        /** The bundle of a SET_FG_SETTINGS request for the given values. */
        fun createSetBundle(values: Map<String, Any?>): Bundle =
            Bundle().apply { putString(KEY_RPC_JSON, GsonHolder.gson.toJson(values)) }
    }
}
