/*
 * Which dialog the Other screen shows: brand, model or none; private to this file.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask.other

private enum class OtherScreenDialogState {
    BRAND, MODEL, HIDDEN
}
