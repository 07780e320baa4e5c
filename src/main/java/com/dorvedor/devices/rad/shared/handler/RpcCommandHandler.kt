/*
 * Base handler that turns an IPC request into an RPC sent over BLE, then turns the RPC outcome
 * back into an IPC reply. handleRequest stores the controller and manager, builds the request
 * through createRpcRequest and sends it. The inner callback routes success through the overridable
 * processRpcResponse, and errors and timeouts through handleError. reportError,
 * launchOnAccessoryScope and executeHandlerForFields depend on the stored fields, so they do
 * nothing until handleRequest has run.
 */
package com.dorvedor.devices.rad.shared.handler

import json.JsonData

import logging.AppLog

import analytics.NumberError

import kotlinx.coroutines.launch

import com.dorvedor.bluetooth.arch.ble.BleRequest
import com.dorvedor.devices.rad.model.AnalyticsErrors
import com.dorvedor.devices.rad.shared.connection.RadDeviceController
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.ipc.IpcResponseFactory
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import com.dorvedor.devices.rad.shared.rpc.base.RpcRequestResponseFactory
import com.dorvedor.devices.rad.shared.rpc.request.RpcRequest
import com.dorvedor.devices.rad.shared.rpc.response.ErrorRpc
import com.dorvedor.devices.rad.shared.rpc.response.ResponseRpc
import com.dorvedor.mon.common.enums.GeneralEvent
import com.dorvedor.mon.common.log.AppFileLog
import com.dorvedor.mon.common.response.RMONResponse

import com.dorvedor.bluetooth.arch.request.AccessoryRequestHandler
import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.api.DeviceController

open class RpcCommandHandler(override val request: IpcRequest) : AccessoryRequestHandler<JsonData> {

    var bluetoothManager: BluetoothManager<JsonData>? = null
    var radDeviceController: RadDeviceController? = null
    var rpcCommand: RpcCommand? = null

    override fun handleRequest(deviceController: DeviceController, bluetoothManager: BluetoothManager<JsonData>) {
        // The controller must be a RadDeviceController; any other type makes this cast throw.
        assignFields(deviceController as RadDeviceController, bluetoothManager)

        // A null request means the command had no RPC; the method then returns without sending
        // anything and without replying to the IPC request.
        val request = createRpcRequest(this.request) ?: return

        rpcCommand = this.request.command.rpcCommand
        bluetoothManager.sendBleRequest(request)
    }

    fun assignFields(deviceController: RadDeviceController?, bluetoothManager: BluetoothManager<JsonData>?) {
        this.radDeviceController = deviceController
        this.bluetoothManager = bluetoothManager
    }

    open fun createRpcRequest(request: IpcRequest): BleRequest? {
        val command = request.command
        if (command.rpcCommand == null) {
            AppLog.warn("com.dorvedor.mon.ipc", "command.rpcCommand is null", null)
            return null
        }

        val rpc = RpcRequestResponseFactory.createRequest(command.rpcCommand, request.radDeviceType)
        rpc.setCallback(RpcResponseCallback(rpc))
        return rpc
    }

    /**
     * Runs the block in the stored manager's scope and on its dispatcher, with the manager as
     * receiver; if no manager has been stored yet, the block is dropped.
     */
    fun launchOnAccessoryScope(block: suspend BluetoothManager<*>.() -> Unit) {
        bluetoothManager?.let {
            it.scope().launch(it.dispatcher()) {
                block(it)
            }
        }
    }

    /**
     * Lets one handler run another with the same controller and manager, returning silently if the
     * handler or either field is null.
     */
    fun executeHandlerForFields(handler: AccessoryRequestHandler<JsonData>?) {
        if (handler == null || bluetoothManager == null || radDeviceController == null) {
            return
        }

        bluetoothManager?.let {
            radDeviceController?.let { controller ->
                handler.handleRequest(controller, it)
            }
        }
    }

    /**
     * The default accepts every response; returning false makes onSuccess report RPC_ERROR_23 and
     * send no IPC reply.
     */
    open fun processRpcResponse(response: ResponseRpc?, resultClass: Class<out JsonData>): Boolean {
        return true
    }

    private fun log(type: String, id: Int, method: String, response: String) {
        val log = "$type $id $method  "
        AppLog.debug("com.dorvedor.mon.ipc", "$log$response", null)
        AppFileLog.log(AppFileLog.LogType.IPC, log)
    }

    open fun handleError(response: RMONResponse<*>) {
        // Order matters: a timeout code wins even when content is present. Otherwise any content
        // is passed on whole, and only without content are the code and message used.
        when {
            response.errorCode == ErrorRpc.TIMEOUT -> request.onResponse(IpcResponseFactory.timeoutResponse(request))
            response.content != null -> request.onResponse(IpcResponseFactory.errorResponse(request, response))
            else -> {
                request.onResponse(
                    IpcResponseFactory.errorResponse(request, response.errorCode, response.errorMessage)
                )
            }
        }
    }

    fun reportError(numberError: NumberError) {
        radDeviceController?.reportEvent(
            GeneralEvent.DEBUG_EVENT,
            AppLog.eventParams(GeneralEvent.Param.NUMBER, numberError)
        )
    }

    inner class RpcResponseCallback(private val rpc: RpcRequest) : BleRequest.BleCallback {
        override fun onError(response: RMONResponse<*>?) {
            // A null error leaves the IPC request without any reply; only the analytics event is
            // sent.
            if (response == null) {
                reportError(AnalyticsErrors.RPC_ERROR_7)
                return
            }

            handleError(response)
            log("IN", rpc.id, rpc.method, "ERROR: ${response.errorCode}:${response.errorMessage}")
        }

        override fun onSuccess(response: RMONResponse<JsonData>) {
            // Reads the response stored on the rpc rather than the callback argument; a response
            // that is not a ResponseRpc reaches processRpcResponse as null.
            val processResponse = processRpcResponse(rpc.response as? ResponseRpc, rpc.resultClass)

            if (!processResponse) {
                reportError(AnalyticsErrors.RPC_ERROR_23)
                return
            }

            val resultClass = RpcRequestResponseFactory.getResultClass(rpc)
            request.onResponse(IpcResponseFactory.okResponse(request, (rpc.response as? ResponseRpc)?.getResult<JsonData>(resultClass)))
        }

        override fun onTimeout() {
            // Builds an error response and reuses handleError, so timeouts and device errors share
            // one reply path.
            handleError(ErrorRpc.timeoutError())
            log("TIMEOUT", rpc.id, rpc.method, "Timeout error for rpc: ${rpc.toJson()}")
        }
    }
}
