/*
 * Single-method callback that receives an RMONResponse and can be written as a Kotlin lambda.
 */
package com.dorvedor.mon.common.response

import json.JsonData

fun interface ResponseCallback<T : JsonData?> {
    fun onResponse(response: RMONResponse<T>)
}
