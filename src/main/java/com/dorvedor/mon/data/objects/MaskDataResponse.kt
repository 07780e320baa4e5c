package com.dorvedor.mon.data.objects

import json.GsonHolder
import json.JsonData

/** The server's answer to the mask catalogue request. */
class MaskDataResponse(val entity: Entity?) : JsonData {
    class Entity(val availableMasks: MaskData?)

    override fun toJson(): String = GsonHolder.gson.toJson(this)
}
