package com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.confirmation

/** One machine card of the confirmation: its header, pictures, model and serial, and whether it folds. */
data class DeviceInformationExpandableData(
    val header: Int,
    val machineImageRes: Int,
    val machineLogoRes: Int,
    val model: String,
    val serialNumber: String,
    val isExpandable: Boolean,
)
