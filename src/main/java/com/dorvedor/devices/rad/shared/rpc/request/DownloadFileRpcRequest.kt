package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand

/**
 * Downloads the machine's test file.
 */
class DownloadFileRpcRequest(radDeviceType: RadDeviceType) : RpcRequest(RpcCommand.DOWNLOAD_TEST_FILE, radDeviceType)
