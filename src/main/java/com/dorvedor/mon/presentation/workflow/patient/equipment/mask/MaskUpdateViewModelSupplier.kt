/*
 * Supplies the factory for MaskUpdateViewModel, returning the shared VIEW_MODEL_INITIALIZER on
 * every call.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask

import androidx.lifecycle.ViewModelProvider

object MaskUpdateViewModelSupplier: () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return MaskUpdateViewModel.VIEW_MODEL_INITIALIZER
    }
}
