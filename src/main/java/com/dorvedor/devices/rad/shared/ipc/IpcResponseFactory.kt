/*
 * Builds the RMONResponse that a handler passes to IpcRequest.onResponse; error answers carry the
 * command's name.
 */
package com.dorvedor.devices.rad.shared.ipc

import com.dorvedor.devices.rad.shared.rpc.response.ErrorRpc
import com.dorvedor.mon.common.response.RMONResponse
import json.JsonData

/**
 * The answers a machine command gets: ok (with the RPC's result), the machine's error, or a
 * timeout.
 */
object IpcResponseFactory {
    fun okResponse(request: IpcRequest, result: JsonData? = null): RMONResponse<JsonData> =
        RMONResponse.successResponse(result)

    fun errorResponse(request: IpcRequest, errorCode: Int, message: String): RMONResponse<JsonData> =
        RMONResponse.errorResponse(errorCode, request.commandName, message, null)

    /**
     * Copies the failed response's code and message under this command's name; content that is not
     * JsonData becomes null.
     */
    fun errorResponse(request: IpcRequest, response: RMONResponse<*>): RMONResponse<JsonData> =
        RMONResponse(false, response.errorCode, request.commandName, response.errorMessage, response.content as? JsonData)

    /**
     * Uses ErrorRpc.TIMEOUT with a message such as "GET_PAIR_KEY timed out", since commandName is
     * the enum constant's name.
     */
    fun timeoutResponse(request: IpcRequest): RMONResponse<JsonData> =
        RMONResponse.errorResponse(ErrorRpc.TIMEOUT, request.commandName, "${request.commandName} timed out", null)
}
