package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand

/**
 * Starts a test drive.
 */
class EnterTestDriveRequest(radDeviceType: RadDeviceType) : RpcRequest(RpcCommand.ENTER_TEST_DRIVE, radDeviceType)
