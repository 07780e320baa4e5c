package com.dorvedor.devices.rad.shared.rpc.model

import com.google.gson.annotations.SerializedName

/**
 * A series of values sampled once a period.
 */
class PeriodicValue(@SerializedName("Values") val values: List<Float>?)
