/*
 * Abstract controller for AS11 devices. Subclasses must supply client-id lookup and storage per
 * device, an internet check, analytics reporting and network requests whose replies come back as
 * BleRawData. It overrides supportedRpcsFile with "PacificRpcSpec.json".
 */
package com.dorvedor.devices.rad.pacific.connection

import core.BleRawData

import com.dorvedor.mon.data.model.AnalyticsName

import com.dorvedor.devices.rad.shared.connection.RadDeviceController
import com.dorvedor.mon.common.network.Verb
import com.dorvedor.mon.common.response.ResponseCallback

abstract class As11DeviceController : RadDeviceController() {

    abstract fun getClientId(deviceId: String): String

    abstract fun isConnectedToInternet(): Boolean

    abstract override fun reportEvent(eventName: AnalyticsName, params: Map<String, String>?)

    abstract fun sendNetworkRequest(verb: Verb, url: String, data: String, headers: Map<String, String>?, callback: ResponseCallback<BleRawData>)

    abstract fun storeClientId(clientId: String, deviceId: String): Boolean

    override val supportedRpcsFile: String = "PacificRpcSpec.json"

}
