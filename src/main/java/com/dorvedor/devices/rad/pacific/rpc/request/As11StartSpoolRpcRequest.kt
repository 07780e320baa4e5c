package com.dorvedor.devices.rad.pacific.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.dorvedor.devices.rad.shared.rpc.model.SpoolAddress
import com.dorvedor.devices.rad.shared.rpc.request.RpcRequest
import com.google.gson.annotations.SerializedName

/**
 * Starts spooling the recorded data from the given address, in fragments of the given size.
 */
class As11StartSpoolRpcRequest(@SerializedName("params") val params: StartSpoolParams) :
    RpcRequest(RpcCommand.START_SPOOL, RadDeviceType.AIRSENSE_11) {

    class StartSpoolParams(
        @SerializedName("Address") val address: SpoolAddress,
        @SerializedName("FragmentSize") val fragmentSize: Int
    )
}
