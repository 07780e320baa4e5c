/*
 * Sends a GET_VERSION_EXTRA_INFO RPC that asks for the device serial number and only logs the
 * reply. On error, it runs the base handling, reports RPC_ERROR_5 and logs that the device lacks
 * the extra version info.
 */
package com.dorvedor.devices.rad.shared.handler

import json.GsonHolder
import json.JsonData
import com.google.gson.annotations.SerializedName
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.devices.rad.model.AnalyticsErrors
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.dorvedor.devices.rad.shared.rpc.request.GetRpcRequest
import com.dorvedor.devices.rad.shared.rpc.response.ResponseRpc
import com.dorvedor.mon.common.log.AppFileLog
import com.dorvedor.mon.common.response.RMONResponse
import java.io.Serializable
import logging.Logger

class GetVersionExtraInfoHandler(request: IpcRequest) : RpcCommandHandler(request) {

    /**
     * The single constant's wire name, read through serializedName, is "SerialNumber". That name
     * is the only node requested by createRpcRequest.
     */
    enum class GetVersionExtraInfoRpcParams : Serializable {
        @SerializedName("SerialNumber") SERIAL_NUMBER;

        // Read from the constant's serialization annotation, empty when absent
        val serializedName: String
            get() = declaringJavaClass.getDeclaredField(name).getAnnotation(SerializedName::class.java)?.value ?: ""

        fun toJson(): String = GsonHolder.gson().toJson(this)

        companion object {
            // The array may be null; Gson then produces the JSON literal null.
            fun toJsonArray(params : Array<GetVersionExtraInfoRpcParams>?) : String
                    = GsonHolder.gson().toJson(params)
        }

        /**
         * Logs a warning on every call and returns the wire name, for example "SerialNumber"
         * instead of "SERIAL_NUMBER".
         */
        override fun toString(): String {
            Logger.log(GetVersionExtraInfoRpcParams::class.java.simpleName,
                    "Do not use toString(). Use getSerializedName() instead.", null)
            return serializedName
        }
    }

    override fun createRpcRequest(request: IpcRequest): BleRequest {
        // The request names only the serial-number node and uses the IPC request's device type.
        // Its callback wraps this same request.
        val rpcRequest = GetRpcRequest(rpcCommand = RpcCommand.GET_VERSION_EXTRA_INFO,
                fgDeviceType = request.radDeviceType,
                GetVersionExtraInfoRpcParams.SERIAL_NUMBER.serializedName)
        rpcRequest.callback = RpcResponseCallback(rpcRequest)
        return rpcRequest
    }

    /**
     * Always returns true, including for a null response, which is logged as "null".
     */
    override fun processRpcResponse(response: ResponseRpc?, resultClass: Class<out JsonData>): Boolean {
        AppFileLog.log(AppFileLog.LogType.IPC, "FG Get Version Extra response: ${response?.toJson()}")
        return true
    }

    override fun handleError(response: RMONResponse<*>) {
        // The base handler's error handling runs before the analytics report and the log line.
        super.handleError(response)
        reportError(AnalyticsErrors.RPC_ERROR_5)
        AppFileLog.log(AppFileLog.LogType.IPC, "FG device without Get Version's extra info")
    }

}
