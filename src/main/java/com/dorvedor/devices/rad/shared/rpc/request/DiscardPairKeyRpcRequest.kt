package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand

/**
 * Asks the machine to forget the pair key of this phone.
 */
class DiscardPairKeyRpcRequest(radDeviceType: RadDeviceType) : RpcRequest(RpcCommand.DISCARD_PAIR_KEY, radDeviceType)
