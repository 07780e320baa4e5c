package com.dorvedor.devices.rad.shared.rpc.request

import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.google.gson.annotations.SerializedName

/**
 * Hands the machine the answer of a network request it asked the app to make.
 */
class CloudCommNotificationRequest(radDeviceType: RadDeviceType, @SerializedName("params") val params: CloudCommResult?) : RpcRequest(RpcCommand.CLOUD_COMMUNICATION, radDeviceType) {
    class CloudCommResult(
        @SerializedName("RequestId") val requestId: Int,
        @SerializedName("Status") val status: Int,
        @SerializedName("Body") val body: String?
    )
}
