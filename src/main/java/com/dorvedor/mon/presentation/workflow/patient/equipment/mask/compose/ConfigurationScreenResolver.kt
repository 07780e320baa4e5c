package com.dorvedor.mon.presentation.workflow.patient.equipment.mask.compose

import com.dorvedor.mon.data.model.MaskSelectionData

/**
 * A resolver that determines the next screen based on available configuration options.
 *
 * It checks for the availability of configuration options in the following order:
 * 1. Cushion types
 * 2. Cushion sizes
 * 3. Frame sizes
 *
 * If none of the above are available, it returns `null` to indicate that no next screen is required.
 *
 * It's used for the `MASK_WIZARD_DORVEDOR` screen.
 *
 */
internal object ConfigurationScreenResolver : (MaskSelectionData) -> NavigationRoute? {
    override fun invoke(mask: MaskSelectionData): NavigationRoute? {
        // The first match wins. When cushion types exist, cushion and frame sizes are left to the
        // later screens' resolvers.
        return when {
            mask.hasCushionTypes() -> NavigationRoute.MASK_WIZARD_SELECT_CUSHION
            mask.hasCushionSizes() -> NavigationRoute.MASK_WIZARD_SELECT_CUSHION_SIZE
            mask.hasFrameSizes() -> NavigationRoute.MASK_WIZARD_SELECT_FRAME_SIZE
            else -> null
        }
    }
}
