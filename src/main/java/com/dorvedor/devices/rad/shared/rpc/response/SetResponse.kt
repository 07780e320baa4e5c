package com.dorvedor.devices.rad.shared.rpc.response

/**
 * The machine's answer to a setting change.
 */
class SetResponse : GenericJsonResponse()
