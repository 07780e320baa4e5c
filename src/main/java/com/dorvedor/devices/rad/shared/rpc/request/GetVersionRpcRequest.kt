package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand

/**
 * Reads the machine's version and the RPCs it supports.
 */
class GetVersionRpcRequest(radDeviceType: RadDeviceType) : RpcRequest(RpcCommand.GET_VERSION, radDeviceType)
