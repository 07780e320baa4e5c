/*
 * Which dialog the other screen shows: brand, model, or none.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask.compose

internal enum class OtherScreenDialogState {
    BRAND, MODEL, HIDDEN
}
