package core

import json.GsonHolder
import json.JsonData

/**
 * Text decoded from the bytes of one characteristic by the channel's encoder (or the body of a
 * network answer). Callers name it by what they hold: value, content, message or bytes.
 */
class BleRawData(val value: String) : JsonData {
    val content: String
        get() = value
    val message: String
        get() = value
    val bytes: String
        get() = value

    override fun toJson(): String = GsonHolder.gson.toJson(this)

    override fun toString(): String = value
}
