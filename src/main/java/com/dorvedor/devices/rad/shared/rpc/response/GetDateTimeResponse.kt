package com.dorvedor.devices.rad.shared.rpc.response

/**
 * The machine's clock.
 */
class GetDateTimeResponse : GenericJsonResponse()
