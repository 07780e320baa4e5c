/*
 * Two states for whether the frame size screen's dialog shows.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask.compose

internal enum class FrameSizeScreenDialogState {
    VISIBLE, HIDDEN
}
