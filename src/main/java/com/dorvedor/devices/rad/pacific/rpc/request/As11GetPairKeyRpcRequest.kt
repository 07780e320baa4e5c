/*
 * Builds the GetPairKey RPC for an AirSense 11, with the pass key nested under params.
 */
package com.dorvedor.devices.rad.pacific.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.dorvedor.devices.rad.shared.rpc.request.RpcRequest
import com.google.gson.annotations.SerializedName

/**
 * Pairs with an AirSense 11 by the pass key its screen shows.
 */
class As11GetPairKeyRpcRequest(passKey: String) : RpcRequest(RpcCommand.GET_PAIR_KEY, RadDeviceType.AIRSENSE_11) {
    /**
     * Serialized as params holding an object with a single PassKey field.
     */
    @SerializedName("params")
    val params = PairKeyParams(passKey)

    class PairKeyParams(@SerializedName("PassKey") val passKey: String)
}
