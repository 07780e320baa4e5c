/*
 * Builds the start-stream RPC from data ids, interval and duration, and can rebuild one from its
 * JSON. Rebuilding reads only the params, then calls the constructor, so the new request gets a
 * fresh id and the given device type.
 */
package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.google.gson.annotations.SerializedName
import json.GsonHolder

/**
 * Starts a stream of the named data, one sample every [interval] ms for [duration] ms.
 */
class StreamRpcRequest(radDeviceType: RadDeviceType, dataIds: Array<String>, interval: Int, duration: Int) :
    RpcRequest(RpcCommand.START_STREAM, radDeviceType) {

    @SerializedName("params")
    val params = StreamParams(dataIds, interval, duration)

    class StreamParams(
        @SerializedName("DataIds") val dataIds: Array<String>,
        @SerializedName("Interval") val interval: Int,
        @SerializedName("Duration") val duration: Int
    )

    companion object {
        fun fromJsonOrNull(json: String, radDeviceType: RadDeviceType): StreamRpcRequest? = runCatching {
            // The parsed object is used only for its params. Missing params read as null, so the
            // next line throws inside runCatching and the method returns null.
            val params = GsonHolder.gson.fromJson(json, StreamRpcRequest::class.java).params
            StreamRpcRequest(radDeviceType, params.dataIds, params.interval, params.duration)
        }.getOrNull()
    }
}
