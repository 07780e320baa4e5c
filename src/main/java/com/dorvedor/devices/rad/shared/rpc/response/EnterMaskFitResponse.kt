package com.dorvedor.devices.rad.shared.rpc.response

/**
 * The machine's answer to a mask fit.
 */
class EnterMaskFitResponse : GenericJsonResponse()
