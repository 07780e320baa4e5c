package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand

/**
 * Reads the machine's clock.
 */
class GetDateTimeRpcRequest(radDeviceType: RadDeviceType) : RpcRequest(RpcCommand.GET_DATE_TIME, radDeviceType)
