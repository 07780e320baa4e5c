package com.dorvedor.devices.rad.shared.rpc.response

/**
 * The authorisation code the machine generated.
 */
class AuthCodeResult : GenericJsonResponse()
