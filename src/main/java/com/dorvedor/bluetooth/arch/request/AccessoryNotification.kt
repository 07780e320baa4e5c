package com.dorvedor.bluetooth.arch.request

import json.JsonData

/**
 * Data a device's handlers pass on to the app.
 */
open class AccessoryNotification(val data: JsonData)
