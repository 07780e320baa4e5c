package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.google.gson.annotations.SerializedName

/**
 * Reads the flow generator's settings (all of them when no names are given).
 */
class GetFgSettingsRequest(radDeviceType: RadDeviceType, @SerializedName("params") val params: Array<String>?) : RpcRequest(RpcCommand.GET_FG_SETTINGS, radDeviceType)
