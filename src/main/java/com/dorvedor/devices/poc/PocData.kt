/*
 * Common type for the device's decoded payloads; it redeclares toJson as abstract, so each payload
 * class must supply its own JSON.
 */
package com.dorvedor.devices.poc

import json.JsonData

interface PocData : JsonData {
    override fun toJson(): String
}
