/*
 * Maps each RpcCommand to a request object filled with default arguments, and maps a request back
 * to the JsonData class its response is parsed into. For the key exchange commands, createRequest
 * chooses between the As11 and Airmini request classes by device type. getResultClass reads the
 * request's rpcCommand and, for those same commands, the request's runtime class. The object holds
 * no state, so the two functions can be called in any order.
 */
package com.dorvedor.devices.rad.shared.rpc.base

import json.BoolState
import json.JsonData

import params.EmptyParams

import com.dorvedor.devices.rad.airmini.rpc.request.AirminiGetPairKeyRpcRequest
import com.dorvedor.devices.rad.airmini.rpc.request.AirminiGetSessionKeyRpcRequest
import com.dorvedor.devices.rad.airmini.rpc.response.AirminiKeyExchangeResult
import com.dorvedor.devices.rad.pacific.rpc.request.As11GetPairKeyRpcRequest
import com.dorvedor.devices.rad.pacific.rpc.request.As11GetSessionKeyRpcRequest
import com.dorvedor.devices.rad.pacific.rpc.request.As11PullSpoolFragmentsRpcRequest
import com.dorvedor.devices.rad.pacific.rpc.request.As11StartSpoolRpcRequest
import com.dorvedor.devices.rad.pacific.rpc.response.As11KeyExchangeResult
import com.dorvedor.devices.rad.pacific.rpc.response.As11SpoolResponse
import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.model.DownloadFileResponse
import com.dorvedor.devices.rad.shared.rpc.model.SetRpcParams
import com.dorvedor.devices.rad.shared.rpc.model.SpoolAddress
import com.dorvedor.devices.rad.shared.rpc.request.CloudCommNotificationRequest
import com.dorvedor.devices.rad.shared.rpc.request.DiscardPairKeyRpcRequest
import com.dorvedor.devices.rad.shared.rpc.request.DisconnectRpcRequest
import com.dorvedor.devices.rad.shared.rpc.request.DownloadFileRpcRequest
import com.dorvedor.devices.rad.shared.rpc.request.EnterMaskFitRpcRequest
import com.dorvedor.devices.rad.shared.rpc.request.EnterStandbyRpcRequest
import com.dorvedor.devices.rad.shared.rpc.request.EnterTestDriveRequest
import com.dorvedor.devices.rad.shared.rpc.request.EnterTherapyRpcRequest
import com.dorvedor.devices.rad.shared.rpc.request.GenerateAuthCodeRpcRequest
import com.dorvedor.devices.rad.shared.rpc.request.GetDateTimeRpcRequest
import com.dorvedor.devices.rad.shared.rpc.request.GetFgSettingsRequest
import com.dorvedor.devices.rad.shared.rpc.request.GetRpcRequest
import com.dorvedor.devices.rad.shared.rpc.request.GetVersionRpcRequest
import com.dorvedor.devices.rad.shared.rpc.request.RpcRequest
import com.dorvedor.devices.rad.shared.rpc.request.SetFgSettingsRpcRequest
import com.dorvedor.devices.rad.shared.rpc.request.SetRpcRequest
import com.dorvedor.devices.rad.shared.rpc.request.StreamRpcRequest
import com.dorvedor.devices.rad.shared.rpc.request.SubscriptionNotificationRpcRequest
import com.dorvedor.devices.rad.shared.rpc.response.AuthCodeResult
import com.dorvedor.devices.rad.shared.rpc.response.EnterMaskFitResponse
import com.dorvedor.devices.rad.shared.rpc.response.FgStateResponse
import com.dorvedor.devices.rad.shared.rpc.response.GenericJsonResponse
import com.dorvedor.devices.rad.shared.rpc.response.GetDateTimeResponse
import com.dorvedor.devices.rad.shared.rpc.response.GetVersionExtraInfoResponse
import com.dorvedor.devices.rad.shared.rpc.response.SetResponse
import com.dorvedor.devices.rad.shared.rpc.response.SettingsResponse
import com.dorvedor.devices.rad.shared.rpc.response.StreamResponse
import com.dorvedor.devices.rad.shared.rpc.response.SubscriptionResponse
import com.dorvedor.devices.rad.shared.rpc.response.VersionRpc

object RpcRequestResponseFactory {

    /**
     * Most requests take radDeviceType directly, while the key exchange requests use it to pick
     * their class and the spool requests do not use it. This when has no else, so it compiles only
     * while every RpcCommand has a branch; a new command needs a branch here and in
     * getResultClass.
     */
    fun createRequest(rpcCommand: RpcCommand, radDeviceType: RadDeviceType): RpcRequest {
        // Only AIRSENSE_11 takes the As11 key exchange path, and every other device type gets the
        // Airmini requests.
        val isAs11DeviceType = radDeviceType == RadDeviceType.AIRSENSE_11
        return when (rpcCommand) {
            RpcCommand.DISCONNECT -> DisconnectRpcRequest(radDeviceType)
            RpcCommand.DISCARD_PAIR_KEY -> DiscardPairKeyRpcRequest(radDeviceType)
            // These requests carry fixed default arguments, such as 0f for ENTER_MASK_FIT, and an
            // empty string with 0 for GENERATE_AUTH_CODE.
            RpcCommand.ENTER_MASK_FIT -> EnterMaskFitRpcRequest(radDeviceType, 0f)
            RpcCommand.ENTER_STANDBY -> EnterStandbyRpcRequest(radDeviceType)
            RpcCommand.ENTER_THERAPY -> EnterTherapyRpcRequest(radDeviceType)
            RpcCommand.ENTER_TEST_DRIVE -> EnterTestDriveRequest(radDeviceType)
            RpcCommand.GENERATE_AUTH_CODE -> GenerateAuthCodeRpcRequest(radDeviceType, "", 0)
            RpcCommand.GET_VERSION_EXTRA_INFO -> GetRpcRequest(RpcCommand.GET_VERSION_EXTRA_INFO, radDeviceType, null)
            // GET and GET_SETTINGS both produce a GetRpcRequest built with GET_SETTINGS, yet
            // getResultClass maps GET to GenericJsonResponse and GET_SETTINGS to SettingsResponse.
            RpcCommand.GET, RpcCommand.GET_SETTINGS -> GetRpcRequest(RpcCommand.GET_SETTINGS, radDeviceType, null)
            RpcCommand.GET_FG_SETTINGS -> GetFgSettingsRequest(radDeviceType, null)
            RpcCommand.GET_DATE_TIME -> GetDateTimeRpcRequest(radDeviceType)
            // For AIRSENSE_11, the request is built from a fixed literal argument; other device
            // types get an Airmini request built with null.
            RpcCommand.GET_PAIR_KEY -> if (isAs11DeviceType) As11GetPairKeyRpcRequest("1234") else AirminiGetPairKeyRpcRequest(null)
            // Session keys split the same way: fixed literal arguments for As11, and null for
            // Airmini.
            RpcCommand.GET_SESSION_KEY -> if (isAs11DeviceType) As11GetSessionKeyRpcRequest("clientId", "masterPairKey") else AirminiGetSessionKeyRpcRequest(null)
            RpcCommand.GET_VERSION -> GetVersionRpcRequest(radDeviceType)
            RpcCommand.DOWNLOAD_TEST_FILE -> DownloadFileRpcRequest(radDeviceType)
            // SET carries a SetRpcParams with null fields and 0f, and START_STREAM below carries
            // an empty array with 0 and 0.
            RpcCommand.SET -> SetRpcRequest(radDeviceType, SetRpcParams(null, null, null, 0f, null))
            RpcCommand.SET_FG_SETTINGS -> SetFgSettingsRpcRequest(radDeviceType, EmptyParams)
            RpcCommand.START_STREAM -> StreamRpcRequest(radDeviceType, emptyArray(), 0, 0)
            // SUBSCRIBE is built with an empty array in its subscription params.
            RpcCommand.SUBSCRIBE -> SubscriptionNotificationRpcRequest(radDeviceType, SubscriptionNotificationRpcRequest.GetSubscriptionNotificationRpcParams(emptyArray()))
            RpcCommand.CLOUD_COMMUNICATION -> CloudCommNotificationRequest(radDeviceType, null)
            // Both spool commands always build As11 requests whatever the device type: START_SPOOL
            // with a default SpoolAddress and 4096, and PULL_SPOOL_FRAGMENTS with -1.
            RpcCommand.START_SPOOL -> As11StartSpoolRpcRequest(As11StartSpoolRpcRequest.StartSpoolParams(SpoolAddress(), 4096))
            RpcCommand.PULL_SPOOL_FRAGMENTS -> As11PullSpoolFragmentsRpcRequest(-1)
        }
    }

    /**
     * Picks the JsonData class a response to this request is decoded into, chosen by
     * rpcRequest.rpcCommand; as in createRequest, the when has no else and lists every command.
     */
    fun getResultClass(rpcRequest: RpcRequest): Class<out JsonData> {
        return when (rpcRequest.rpcCommand) {
            // DISCONNECT and DISCARD_PAIR_KEY both answer with a BoolState, and the three mode
            // changes below share FgStateResponse.
            RpcCommand.DISCONNECT,
            RpcCommand.DISCARD_PAIR_KEY -> BoolState::class.java
            RpcCommand.ENTER_MASK_FIT -> EnterMaskFitResponse::class.java
            RpcCommand.ENTER_STANDBY,
            RpcCommand.ENTER_THERAPY,
            RpcCommand.ENTER_TEST_DRIVE -> FgStateResponse::class.java
            RpcCommand.GENERATE_AUTH_CODE -> AuthCodeResult::class.java
            RpcCommand.GET_VERSION_EXTRA_INFO -> GetVersionExtraInfoResponse::class.java
            // GET, GET_FG_SETTINGS, SET_FG_SETTINGS and CLOUD_COMMUNICATION all decode into
            // GenericJsonResponse.
            RpcCommand.GET -> GenericJsonResponse::class.java
            RpcCommand.GET_SETTINGS -> SettingsResponse::class.java
            RpcCommand.GET_FG_SETTINGS -> GenericJsonResponse::class.java
            RpcCommand.GET_DATE_TIME -> GetDateTimeResponse::class.java
            // The key exchange result depends on the request's runtime class, not on a device
            // type. An As11GetPairKeyRpcRequest yields As11KeyExchangeResult and any other request
            // yields AirminiKeyExchangeResult; the next line does the same for session keys.
            RpcCommand.GET_PAIR_KEY -> if (rpcRequest is As11GetPairKeyRpcRequest) As11KeyExchangeResult::class.java else AirminiKeyExchangeResult::class.java
            RpcCommand.GET_SESSION_KEY -> if (rpcRequest is As11GetSessionKeyRpcRequest) As11KeyExchangeResult::class.java else AirminiKeyExchangeResult::class.java
            RpcCommand.GET_VERSION -> VersionRpc::class.java
            RpcCommand.DOWNLOAD_TEST_FILE -> DownloadFileResponse::class.java
            RpcCommand.SET -> SetResponse::class.java
            RpcCommand.SET_FG_SETTINGS -> GenericJsonResponse::class.java
            RpcCommand.START_STREAM -> StreamResponse::class.java
            RpcCommand.SUBSCRIBE -> SubscriptionResponse::class.java
            RpcCommand.CLOUD_COMMUNICATION -> GenericJsonResponse::class.java
            // Both spool commands decode into As11SpoolResponse.
            RpcCommand.START_SPOOL,
            RpcCommand.PULL_SPOOL_FRAGMENTS -> As11SpoolResponse::class.java
        }
    }
}
