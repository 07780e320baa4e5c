package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand

/**
 * Starts therapy.
 */
class EnterTherapyRpcRequest(radDeviceType: RadDeviceType) : RpcRequest(RpcCommand.ENTER_THERAPY, radDeviceType)
