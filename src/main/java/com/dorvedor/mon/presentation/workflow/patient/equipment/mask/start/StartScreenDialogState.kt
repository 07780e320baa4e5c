/*
 * Visibility of the start screen's dialog; private, so usable only in this file.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask.start

private enum class StartScreenDialogState {
    VISIBLE, HIDDEN
}
