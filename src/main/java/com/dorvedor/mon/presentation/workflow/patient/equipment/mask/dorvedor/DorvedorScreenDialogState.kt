/*
 * Visibility of the Dorvedor screen's dialog; private, so usable only in this file.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask.dorvedor

private enum class DorvedorScreenDialogState {
    VISIBLE, HIDDEN
}
