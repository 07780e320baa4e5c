package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand

/**
 * Tells the machine the app is about to disconnect.
 */
class DisconnectRpcRequest(radDeviceType: RadDeviceType) : RpcRequest(RpcCommand.DISCONNECT, radDeviceType)
