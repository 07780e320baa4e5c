package com.dorvedor.mon.data.objects

import json.GsonHolder
import json.JsonData

/**
 * What the server says besides success or failure: its result code and, for a second-factor
 * challenge, the challenge token and where the passcode went.
 */
class GenericServerResponse(
    val code: String?,
    val mfaToken: String? = null,
    val destination: String? = null
) : JsonData {
    override fun toJson(): String = GsonHolder.gson.toJson(this)
}
