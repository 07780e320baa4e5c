package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.dorvedor.devices.rad.shared.rpc.model.SetRpcParams
import com.google.gson.annotations.SerializedName

/**
 * Changes one of the machine's settings.
 */
class SetRpcRequest(radDeviceType: RadDeviceType, @SerializedName("params") val params: SetRpcParams) : RpcRequest(RpcCommand.SET, radDeviceType)
