/*
 * Chooses the screen after mask selection is completed; conditions are checked in order, so the
 * first match wins.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask

import com.dorvedor.mon.data.model.MaskSelectionData

val CompletedRouteSelector: (maskSelectionData: MaskSelectionData) -> NavigationRoute = { mask ->
    when {
        // A null model or null extras compares unequal to true, so it falls through to the
        // questions check.
        mask.maskModel?.maskSetupExtras?.contains("pillowConfigOptimization") == true -> NavigationRoute.MASK_WIZARD_OPTIMIZATION
        mask.hasQuestions -> NavigationRoute.MASK_WIZARD_QUESTIONS
        else -> NavigationRoute.MASK_WIZARD_WORKFLOW_FINISHED
    }
}
