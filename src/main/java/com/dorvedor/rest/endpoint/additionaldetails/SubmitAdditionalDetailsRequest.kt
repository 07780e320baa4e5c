/*
 * This is the request body that Gson serialises for additional details. Height and weight are
 * whole centimetres and kilograms, and phoneCountryCode is sent under the JSON name
 * phoneExtension.
 */
package com.dorvedor.rest.endpoint.additionaldetails

import com.google.gson.annotations.SerializedName

data class SubmitAdditionalDetailsRequest(
    @SerializedName(value = "heightInCentimeters")
    val heightInCentimeters: Int,
    @SerializedName(value = "weightInKilograms")
    val weightInKilograms: Int,
    @SerializedName(value = "phoneExtension")
    val phoneCountryCode: String,
    @SerializedName(value = "phoneNumber")
    val phoneNumber: String
)
