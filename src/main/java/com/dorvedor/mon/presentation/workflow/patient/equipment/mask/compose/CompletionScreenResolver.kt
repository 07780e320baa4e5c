package com.dorvedor.mon.presentation.workflow.patient.equipment.mask.compose

import com.dorvedor.mon.data.model.MaskSelectionData

/**
 * A resolver that determines the next screen after the completion screen.
 *
 * It returns:
 * -> MASK_WIZARD_OPTIMIZATION if the mask model's setup extras contain pillow config optimization
 * -> MASK_WIZARD_QUESTIONS if there are questions to be answered
 * -> MASK_WIZARD_WORKFLOW_FINISHED if no further screens are required
 *
 * It's used for the `MASK_WIZARD_COMPLETED` screen.
 */
internal object CompletionScreenResolver : (MaskSelectionData) -> NavigationRoute? {
    override fun invoke(mask: MaskSelectionData): NavigationRoute? {
        // A null model or null extras counts as no pillow config. The extras must contain this
        // exact string.
        val hasPillowConfig = mask.maskModel?.maskSetupExtras?.contains("pillowConfigOptimization") == true

        return when {
            // Optimization takes precedence, and its own resolver then sends the user to questions
            // if there are any.
            hasPillowConfig -> NavigationRoute.MASK_WIZARD_OPTIMIZATION
            mask.hasQuestions -> NavigationRoute.MASK_WIZARD_QUESTIONS
            else -> NavigationRoute.MASK_WIZARD_WORKFLOW_FINISHED
        }
    }
}
