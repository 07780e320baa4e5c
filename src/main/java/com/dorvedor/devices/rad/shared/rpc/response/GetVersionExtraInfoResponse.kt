package com.dorvedor.devices.rad.shared.rpc.response

/**
 * The machine's extra version information (its serial number).
 */
class GetVersionExtraInfoResponse : GenericJsonResponse()
