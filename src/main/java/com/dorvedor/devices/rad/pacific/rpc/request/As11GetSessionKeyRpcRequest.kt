package com.dorvedor.devices.rad.pacific.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.dorvedor.devices.rad.shared.rpc.request.RpcRequest
import com.google.gson.annotations.SerializedName

/**
 * Asks an AirSense 11 for a session key, by the client id and master pair key of the pairing.
 */
class As11GetSessionKeyRpcRequest(clientId: String, masterPairKey: String) :
    RpcRequest(RpcCommand.GET_SESSION_KEY, RadDeviceType.AIRSENSE_11) {
    @SerializedName("params")
    val params = SessionKeyParams(clientId, masterPairKey)

    class SessionKeyParams(
        @SerializedName("ClientId") val clientId: String,
        @SerializedName("MasterPairKey") val masterPairKey: String
    )
}
