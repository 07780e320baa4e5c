package com.dorvedor.devices.rad.shared.rpc.response

import json.GsonHolder
import json.JsonData

/**
 * A result object read as it comes: its names and values.
 */
open class GenericJsonResponse : HashMap<String, Any?>(), JsonData {
    override fun toJson(): String = GsonHolder.gson.toJson(this)
}
