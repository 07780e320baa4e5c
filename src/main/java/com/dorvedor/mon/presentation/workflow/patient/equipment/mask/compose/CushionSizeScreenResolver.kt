package com.dorvedor.mon.presentation.workflow.patient.equipment.mask.compose

import com.dorvedor.mon.data.model.MaskSelectionData

/**
 * A resolver that determines the next screen based on available frame sizes.
 *
 * It checks for the availability of configuration options in the following order:
 * 1. Frame sizes
 *
 * If none of the above are available, it returns `null` to indicate that no next screen is required.
 *
 * It's used for the `MASK_WIZARD_SELECT_CUSHION_SIZE` screen.
 */
internal object CushionSizeScreenResolver : (MaskSelectionData) -> NavigationRoute? {
    override fun invoke(mask: MaskSelectionData): NavigationRoute? {
        // Frame size is the last configuration step. When there are no frame sizes, configuration
        // ends after cushion size.
        return when {
            mask.hasFrameSizes() -> NavigationRoute.MASK_WIZARD_SELECT_FRAME_SIZE
            else -> null
        }
    }
}
