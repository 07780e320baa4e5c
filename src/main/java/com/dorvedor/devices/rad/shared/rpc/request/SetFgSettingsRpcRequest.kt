package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.google.gson.annotations.SerializedName

/**
 * Changes the flow generator's settings.
 */
class SetFgSettingsRpcRequest(radDeviceType: RadDeviceType, @SerializedName("params") val params: Any) : RpcRequest(RpcCommand.SET_FG_SETTINGS, radDeviceType)
