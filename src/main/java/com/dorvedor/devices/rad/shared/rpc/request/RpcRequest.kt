package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.bluetooth.arch.ble.BleDataType
import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.devices.rad.airmini.connection.AirminiDevice
import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.dorvedor.devices.rad.shared.rpc.base.RpcRequestResponseFactory
import com.google.gson.annotations.SerializedName
import json.GsonHolder
import json.JsonData
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

/**
 * A JSON-RPC call to the machine, written to its TX characteristic: `{"id", "method", "params",
 * "jsonrpc"}`. Requests are equal when they call the same RPC of the same machine type with the
 * same params, whatever their ids.
 */
abstract class RpcRequest(
    @Transient val rpcCommand: RpcCommand,
    @Transient val radDeviceType: RadDeviceType
) : BleRequest(AirminiDevice.SERVICE_UUID, AirminiDevice.TX_CHAR_UUID, BleDataType.WRITE), JsonData {

    @SerializedName("id")
    val id: Int = nextId.incrementAndGet()

    @SerializedName("method")
    val method: String = rpcCommand.method

    val resultClass: Class<out JsonData>
        get() = RpcRequestResponseFactory.getResultClass(this)

    /** The JSON-RPC version the request is written in. */
    open fun getVersion(): String = "2.0"

    override fun getValue(): String = toJson()

    override fun toJson(): String =
        GsonHolder.gson.toJsonTree(this).asJsonObject.apply { addProperty("jsonrpc", getVersion()) }.toString()

    override fun equals(other: Any?): Boolean =
        other is RpcRequest && other.rpcCommand == rpcCommand && other.radDeviceType == radDeviceType

    override fun hashCode(): Int = Objects.hash(rpcCommand, radDeviceType)

    companion object {
        private val nextId = AtomicInteger()
    }
}
