/*
 * Carries one FgState under the JSON key "TestDrivePressure" and serializes it with the shared
 * Gson instance. It can also be built from a state's serialized name. Equality and hash code both
 * depend only on that state.
 */
package com.dorvedor.devices.rad.pacific.rpc.response

import json.GsonHolder
import json.JsonData
import com.google.gson.annotations.SerializedName
import com.dorvedor.devices.rad.shared.connection.FgState
import java.util.Objects

class As11SetTestDrivePressureResponse(
    @field:SerializedName("TestDrivePressure")
    var testDrivePressure: FgState
) : JsonData {

    // Falls back to UNKNOWN when no state has the given serialized name
    constructor(mode: String) : this(FgState.values().firstOrNull { it.serializedName == mode } ?: FgState.UNKNOWN)

    override fun toJson(): String = GsonHolder.gson().toJson(this)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact runtime class match is required, so an instance of a subclass never equals an
        // instance of this class.
        if (other == null || javaClass != other::class.java) return false
        val that = other as As11SetTestDrivePressureResponse?
        return testDrivePressure === that?.testDrivePressure
    }

    override fun hashCode(): Int = Objects.hash(testDrivePressure)

    override fun toString(): String = "As11SetTestDrivePressureResponse(testDrivePressure=${testDrivePressure})"
}
