/*
 * Gson fills these nullable fields from the JSON keys title, first_name and last_name, and leaves
 * any missing key null.
 */
package com.dorvedor.rest.endpoint.additionaldetails

import com.google.gson.annotations.SerializedName

data class SleepTestProviderDetailsModel(
    @SerializedName(value = "title")
    val title: String? = null,
    @SerializedName(value = "first_name")
    val firstName: String? = null,
    @SerializedName(value = "last_name")
    val lastName: String? = null
)
