package com.dorvedor.mon.presentation.workflow.patient.equipment.mask.compose

/**
 * Whether the DORVEDOR screen's dialog is shown.
 */
internal enum class DorvedorScreenDialogState {
    VISIBLE, HIDDEN
}
