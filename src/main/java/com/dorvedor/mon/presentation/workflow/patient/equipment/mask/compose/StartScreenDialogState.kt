/*
 * Whether the start screen's dialog is shown or hidden.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask.compose

internal enum class StartScreenDialogState {
    VISIBLE, HIDDEN
}
