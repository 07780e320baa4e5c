/*
 * Names each machine RPC by the method string it is sent under; some constants share one string.
 */
package com.dorvedor.devices.rad.shared.rpc.base

/**
 * The machine's RPCs, each with the method name it is called by.
 */
enum class RpcCommand(val method: String) {
    DISCONNECT("Disconnect"),
    DISCARD_PAIR_KEY("DiscardPairKey"),
    ENTER_MASK_FIT("EnterMaskFit"),
    ENTER_STANDBY("EnterStandby"),
    ENTER_THERAPY("EnterTherapy"),
    ENTER_TEST_DRIVE("EnterTestDrive"),
    GENERATE_AUTH_CODE("GenerateAuthCode"),
    /**
     * GET_VERSION_EXTRA_INFO, GET and GET_SETTINGS all send the Get method, so only the constant
     * on this side tells them apart; DOWNLOAD_TEST_FILE sends DownloadFile.
     */
    GET_VERSION_EXTRA_INFO("Get"),
    GET("Get"),
    GET_SETTINGS("Get"),
    GET_FG_SETTINGS("GetFgSettings"),
    GET_DATE_TIME("GetDateTime"),
    GET_PAIR_KEY("GetPairKey"),
    GET_SESSION_KEY("GetSessionKey"),
    GET_VERSION("GetVersion"),
    DOWNLOAD_TEST_FILE("DownloadFile"),
    SET("Set"),
    SET_FG_SETTINGS("SetFgSettings"),
    START_STREAM("StartStream"),
    SUBSCRIBE("Subscribe"),
    CLOUD_COMMUNICATION("CloudCommunication"),
    START_SPOOL("StartSpool"),
    PULL_SPOOL_FRAGMENTS("PullSpoolFragments")
}
