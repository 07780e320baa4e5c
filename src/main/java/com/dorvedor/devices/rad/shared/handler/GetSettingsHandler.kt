/*
 * Builds and consumes GET_SETTINGS requests. The companion helpers serialize a GetRpcRequest to
 * JSON and store it in a Bundle under a private key. createRpcRequest later reads that key back
 * and rebuilds the request for the IPC request's device type. The nested enum lists the setting
 * nodes, and each node's wire name comes from its SerializedName annotation.
 */
package com.dorvedor.devices.rad.shared.handler

import json.GsonHolder
import com.google.gson.annotations.SerializedName
import android.os.Bundle
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.dorvedor.devices.rad.shared.rpc.request.GetRpcRequest
import java.io.Serializable
import logging.Logger

class GetSettingsHandler(request: IpcRequest) : RpcCommandHandler(request) {

    companion object {
        private const val GET_REQUEST = "GET_REQUEST"

        /**
         * Returns a default [GetRpcRequest] bundle for all settings.
         */
        fun createBundleForAllSettings(fgDeviceType: RadDeviceType?): Bundle {
            // For all four constants, in declaration order, this gives "FGState",
            // "ActiveTherapyProfile", "FeatureProfiles" and "TherapyProfiles".
            val nodeStrings = GetSettingsRpcParams.entries.map { it.serializedName }.toTypedArray()
            return createBundleForNodeStrings(fgDeviceType, *nodeStrings)
        }

        /**
         * Returns a default [GetRpcRequest] bundle for the FG State
         */
        fun createBundleForFgState(fgDeviceType: RadDeviceType?): Bundle {
            return createBundleForNodeStrings(fgDeviceType, GetSettingsRpcParams.FG_STATE.serializedName)
        }

        /**
         * Returns a new [GetRpcRequest] Bundle for the provided strings
         */
        fun createBundleForNodeStrings(fgType: RadDeviceType?, vararg nodeStrings: String): Bundle {
            // A null device type yields an empty Bundle, so createRpcRequest finds no GET_REQUEST
            // entry and returns null.
            val data = Bundle()
            fgType?.let {
                data.putString(
                        GET_REQUEST,
                        GetRpcRequest(RpcCommand.GET_SETTINGS, fgType, *nodeStrings).toJson()
                )
            }
            return data
        }
    }

    enum class GetSettingsRpcParams : Serializable {
        @SerializedName("FGState") FG_STATE,
        @SerializedName("ActiveTherapyProfile") ACTIVE_THERAPY_PROFILE,
        @SerializedName("FeatureProfiles") FEATURE_SETTINGS,
        @SerializedName("TherapyProfiles") THERAPY_SETTINGS;

        // Read from the constant's serialization annotation, empty when absent
        val serializedName: String
            get() = declaringJavaClass.getDeclaredField(name).getAnnotation(SerializedName::class.java)?.value ?: ""

        /**
         * Gson uses the SerializedName annotation for enum constants, so the output is the quoted
         * wire name.
         */
        fun toJson(): String = GsonHolder.gson().toJson(this)

        /**
         * Each call logs a warning and returns the wire name. A string template therefore produces
         * "FGState", not "FG_STATE".
         */
        override fun toString(): String {
            Logger.log(
                    GetSettingsRpcParams::class.java.simpleName,
                    "Do not use toString(). Use getSerializedName() instead.", null)
            return serializedName
        }

        companion object {

            fun toJsonArray(params : Array<GetSettingsRpcParams>) : String
                    = GsonHolder.gson().toJson(params)
        }
    }

    override fun createRpcRequest(request: IpcRequest): BleRequest? {
        // Returns null, with no callback attached, when the Bundle is missing, the key is absent
        // or the stored JSON does not parse for this device type.
        val rpcRequest = request.data?.getString(GET_REQUEST)?.let { string ->
            GetRpcRequest.fromJsonOrNull(string, request.radDeviceType)
        } ?: return null
        rpcRequest.callback = RpcResponseCallback(rpcRequest)
        return rpcRequest
    }

}
