package com.dorvedor.mon.presentation.workflow.patient.equipment.mask.compose

import com.dorvedor.mon.data.model.MaskSelectionData
import com.dorvedor.mon.data.objects.MaskData

/**
 * A resolver that determines the next screen based on the manufacturer type.
 *
 * It's used in the initial screen of the wizard (MASK_WIZARD_START).
 *
 * It returns:
 * -> MASK_WIZARD_DORVEDOR if the manufacturer is DorveDor
 * -> MASK_WIZARD_OTHER otherwise
 */
internal object ManufacturerScreenResolver : (MaskSelectionData) -> NavigationRoute? {
    override fun invoke(mask: MaskSelectionData): NavigationRoute? {
        // A null manufacturer or a null type also leads to MASK_WIZARD_OTHER, so this never
        // returns null.
        return if (mask.manufacturer?.manufacturerType == MaskData.Manufacturer.ManufacturerType.DORVEDOR) {
            NavigationRoute.MASK_WIZARD_DORVEDOR
        } else {
            NavigationRoute.MASK_WIZARD_OTHER
        }
    }
}
