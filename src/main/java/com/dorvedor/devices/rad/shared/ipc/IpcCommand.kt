/*
 * Maps each IPC command to its numeric id, the RPC it sends and a factory that builds its handler.
 * IpcRequest passes the command's id to AccessoryRequest and calls handlerFor from getHandler.
 * Each call of handlerFor constructs a new handler for that request, so a handler sees the
 * request's device type and command. Several commands share one handler class, which tells them
 * apart by the command.
 */
package com.dorvedor.devices.rad.shared.ipc

import com.dorvedor.bluetooth.arch.request.AccessoryRequestHandler
import com.dorvedor.devices.rad.pacific.handler.As11CheckVersionHandler
import com.dorvedor.devices.rad.pacific.handler.As11KeyExchangeHandler
import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.handler.AppSecurityUpdateHandler
import com.dorvedor.devices.rad.shared.handler.DisconnectHandler
import com.dorvedor.devices.rad.shared.handler.DiscardPairKeyHandler
import com.dorvedor.devices.rad.shared.handler.FgSettingsHandler
import com.dorvedor.devices.rad.shared.handler.FgStateHandler
import com.dorvedor.devices.rad.shared.handler.GetMachineMetricsHandler
import com.dorvedor.devices.rad.shared.handler.GetSettingsHandler
import com.dorvedor.devices.rad.shared.handler.GetVersionExtraInfoHandler
import com.dorvedor.devices.rad.shared.handler.GetVersionHandler
import com.dorvedor.devices.rad.shared.handler.HeartbeatHandler
import com.dorvedor.devices.rad.shared.handler.RequestDataSyncStateNotificationHandler
import com.dorvedor.devices.rad.shared.handler.RpcCommandHandler
import com.dorvedor.devices.rad.shared.handler.StreamHandler
import com.dorvedor.devices.rad.shared.handler.SubscriptionHandler
import com.dorvedor.devices.rad.shared.rpc.base.RpcCommand
import json.JsonData

/**
 * The machine link's commands: the RPC each sends (if any) and the handler that runs it.
 */
enum class IpcCommand(val id: Int, val rpcCommand: RpcCommand?, private val handler: (IpcRequest) -> AccessoryRequestHandler<JsonData>) {
    DISCONNECT(1, RpcCommand.DISCONNECT, ::DisconnectHandler),
    /**
     * Only CHECK_VERSION picks its handler by device type: AIRSENSE_11 gets
     * As11CheckVersionHandler and every other type gets GetVersionHandler.
     */
    CHECK_VERSION(2, RpcCommand.GET_VERSION, { request ->
        if (request.radDeviceType == RadDeviceType.AIRSENSE_11) As11CheckVersionHandler(request) else GetVersionHandler(request)
    }),
    /**
     * Both key commands share As11KeyExchangeHandler, which reads the command to choose the RPC.
     */
    GET_PAIR_KEY(3, RpcCommand.GET_PAIR_KEY, ::As11KeyExchangeHandler),
    GET_SESSION_KEY(4, RpcCommand.GET_SESSION_KEY, ::As11KeyExchangeHandler),
    DISCARD_PAIR_KEY(5, RpcCommand.DISCARD_PAIR_KEY, ::DiscardPairKeyHandler),
    GET_VERSION_EXTRA_INFO(6, RpcCommand.GET_VERSION_EXTRA_INFO, ::GetVersionExtraInfoHandler),
    /**
     * GET_MACHINE_METRICS, GET_SETTINGS and GET_VERSION_EXTRA_INFO all send RPCs whose method name
     * is Get.
     */
    GET_MACHINE_METRICS(7, RpcCommand.GET, ::GetMachineMetricsHandler),
    GET_SETTINGS(8, RpcCommand.GET_SETTINGS, ::GetSettingsHandler),
    /**
     * FgSettingsHandler builds a SetFgSettings RPC only for SET_FG_SETTINGS, and a get request
     * otherwise.
     */
    GET_FG_SETTINGS(9, RpcCommand.GET_FG_SETTINGS, ::FgSettingsHandler),
    SET_FG_SETTINGS(10, RpcCommand.SET_FG_SETTINGS, ::FgSettingsHandler),
    ENTER_STANDBY(11, RpcCommand.ENTER_STANDBY, ::FgStateHandler),
    ENTER_THERAPY(12, RpcCommand.ENTER_THERAPY, ::FgStateHandler),
    ENTER_MASK_FIT(13, RpcCommand.ENTER_MASK_FIT, ::FgStateHandler),
    ENTER_TEST_DRIVE(14, RpcCommand.ENTER_TEST_DRIVE, ::FgStateHandler),
    SUBSCRIBE(15, RpcCommand.SUBSCRIBE, ::SubscriptionHandler),
    START_STREAM(16, RpcCommand.START_STREAM, ::StreamHandler),
    /**
     * HEARTBEAT and REQUEST_DATA_SYNC_STATE have no RPC command.
     */
    HEARTBEAT(17, null, ::HeartbeatHandler),
    REQUEST_DATA_SYNC_STATE(18, null, ::RequestDataSyncStateNotificationHandler),
    /**
     * APP_SECURITY_UPDATE reuses the Disconnect RPC with its own handler.
     */
    APP_SECURITY_UPDATE(19, RpcCommand.DISCONNECT, ::AppSecurityUpdateHandler);

    fun handlerFor(request: IpcRequest): AccessoryRequestHandler<JsonData> = handler(request)
}
