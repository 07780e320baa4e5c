package com.dorvedor.mon.presentation.workflow.patient.equipment.mask.compose

import com.dorvedor.mon.data.model.MaskSelectionData

/**
 * A resolver that always returns null, indicating no next screen.
 *
 * It's the default for navigation routes without their own resolver.
 */
internal object NoNextScreenResolver : (MaskSelectionData) -> NavigationRoute? {
    /**
     * The mask argument is never read.
     */
    override fun invoke(mask: MaskSelectionData): NavigationRoute? = null
}
