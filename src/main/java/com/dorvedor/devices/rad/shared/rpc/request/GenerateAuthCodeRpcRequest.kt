/*
 * Builds the auth-code RPC. Gson writes its params as {"ClientId", "Validity"} next to the base
 * request's id, method and jsonrpc fields.
 */
package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.google.gson.annotations.SerializedName

/**
 * Asks the machine for an authorisation code for a client.
 */
class GenerateAuthCodeRpcRequest(radDeviceType: RadDeviceType, @SerializedName("params") val params: AuthCodeParams) : RpcRequest(RpcCommand.GENERATE_AUTH_CODE, radDeviceType) {
    constructor(radDeviceType: RadDeviceType, clientId: String, validity: Int) : this(radDeviceType, AuthCodeParams(clientId, validity))

    /**
     * The wire keys come from SerializedName, so renaming these Kotlin properties leaves the JSON
     * unchanged.
     */
    class AuthCodeParams(@SerializedName("ClientId") val clientId: String, @SerializedName("Validity") val validity: Int)
}
