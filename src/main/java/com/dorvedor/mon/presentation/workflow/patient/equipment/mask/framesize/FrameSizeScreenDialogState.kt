/*
 * Visibility of the frame size screen's dialog; private, so usable only in this file.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask.framesize

private enum class FrameSizeScreenDialogState {
    VISIBLE, HIDDEN
}
