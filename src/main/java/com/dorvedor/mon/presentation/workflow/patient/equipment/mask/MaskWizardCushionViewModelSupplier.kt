/*
 * Gives the cushion screen the same VIEW_MODEL_INITIALIZER factory that
 * MaskUpdateViewModelSupplier returns.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask

import androidx.lifecycle.ViewModelProvider

object MaskWizardCushionViewModelSupplier: () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return MaskUpdateViewModel.VIEW_MODEL_INITIALIZER
    }
}
