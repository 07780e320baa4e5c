package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand

/**
 * Puts the machine into standby.
 */
class EnterStandbyRpcRequest(radDeviceType: RadDeviceType) : RpcRequest(RpcCommand.ENTER_STANDBY, radDeviceType)
