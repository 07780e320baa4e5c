/*
 * Builds the mask-fit RPC, whose params Gson writes as {"Pressure": value} beside the id and
 * method that the base request adds.
 */
package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.google.gson.annotations.SerializedName

/**
 * Starts a mask fit at the given pressure.
 */
class EnterMaskFitRpcRequest(radDeviceType: RadDeviceType, @SerializedName("params") val params: MaskFitParams) : RpcRequest(RpcCommand.ENTER_MASK_FIT, radDeviceType) {
    /**
     * Wraps a bare pressure, so callers need not build MaskFitParams themselves.
     */
    constructor(radDeviceType: RadDeviceType, pressure: Float) : this(radDeviceType, MaskFitParams(pressure))

    class MaskFitParams(@SerializedName("Pressure") val pressure: Float)
}
