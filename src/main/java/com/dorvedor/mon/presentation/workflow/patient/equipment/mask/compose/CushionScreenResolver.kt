package com.dorvedor.mon.presentation.workflow.patient.equipment.mask.compose

import com.dorvedor.mon.data.model.MaskSelectionData

/**
 * A resolver that determines the next screen based on available cushion or frame sizes.
 *
 * It checks for the availability of configuration options in the following order:
 * 1. Cushion sizes
 * 2. Frame sizes
 *
 * If none of the above are available, it returns `null` to indicate that no next screen is required.
 *
 * It's used for the `MASK_WIZARD_SELECT_CUSHION` screen.
 */
internal object CushionScreenResolver : (MaskSelectionData) -> NavigationRoute? {
    override fun invoke(mask: MaskSelectionData): NavigationRoute? {
        // Cushion types are not checked again here, so this route never leads back to cushion
        // selection.
        return when {
            mask.hasCushionSizes() -> NavigationRoute.MASK_WIZARD_SELECT_CUSHION_SIZE
            mask.hasFrameSizes() -> NavigationRoute.MASK_WIZARD_SELECT_FRAME_SIZE
            else -> null
        }
    }
}
