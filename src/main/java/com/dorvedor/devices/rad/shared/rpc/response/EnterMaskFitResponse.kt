package com.dorvedor.devices.rad.shared.rpc.response

/**
 * The machine's answer to a mask fit: the flow generator's state.
 */
class EnterMaskFitResponse : FgStateResponse(null)
