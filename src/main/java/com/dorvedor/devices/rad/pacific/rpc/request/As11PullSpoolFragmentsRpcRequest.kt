package com.dorvedor.devices.rad.pacific.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.dorvedor.devices.rad.shared.rpc.request.RpcRequest
import com.google.gson.annotations.SerializedName

/**
 * Pulls the next spooled fragments (all that are ready when the count is negative).
 */
class As11PullSpoolFragmentsRpcRequest(@SerializedName("params") val count: Int) :
    RpcRequest(RpcCommand.PULL_SPOOL_FRAGMENTS, RadDeviceType.AIRSENSE_11)
