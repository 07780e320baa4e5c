/*
 * Holds the enabled flag and optional revert settings, a subset of PtcsInfo's fields.
 */
package com.dorvedor.mon.data.model.devicecontrol

data class UpdatePtcsInfo(
    val isEnabled: Boolean,
    val revertSettings: PtcsInfo.DeviceControlSettings?
)
