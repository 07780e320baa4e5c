package com.dorvedor.devices.rad.pacific.rpc.response

import com.dorvedor.devices.rad.shared.rpc.response.GenericJsonResponse

/**
 * An AirSense 11's answer to a spool request.
 */
class As11SpoolResponse : GenericJsonResponse()
