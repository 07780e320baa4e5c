/*
 * Holds an enable flag, an optional schedule config, and component strings.
 */
package com.dorvedor.mon.presentation.workflow.patient.featuremetadata

data class EquipmentManagementMetadata(
    val isEnabled: Boolean,
    val scheduleConfig: String?,
    val components: List<String>
)
