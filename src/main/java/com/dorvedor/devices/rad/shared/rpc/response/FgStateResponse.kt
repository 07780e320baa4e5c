package com.dorvedor.devices.rad.shared.rpc.response

import com.dorvedor.devices.rad.shared.connection.FgState
import com.google.gson.annotations.SerializedName
import json.GsonHolder
import json.JsonData

/**
 * The flow generator's state after a state change.
 */
open class FgStateResponse(@SerializedName("FlowGenState") val fgState: FgState?) : JsonData {
    override fun toJson(): String = GsonHolder.gson.toJson(this)
}
