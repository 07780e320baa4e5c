package com.dorvedor.mon.presentation.workflow.patient.equipment.mask.compose

import com.dorvedor.mon.data.model.MaskSelectionData

/**
 * A resolver that determines the next screen based on available questions.
 *
 * It returns:
 * -> MASK_WIZARD_QUESTIONS if there are questions to be answered
 * -> MASK_WIZARD_WORKFLOW_FINISHED otherwise
 *
 * It's used for the `MASK_WIZARD_OPTIMIZATION` screen.
 */
internal object QuestionsScreenResolver : (MaskSelectionData) -> NavigationRoute? {
    override fun invoke(mask: MaskSelectionData): NavigationRoute? {
        // Never returns null: the wizard either asks questions or finishes.
        return when {
            mask.hasQuestions -> NavigationRoute.MASK_WIZARD_QUESTIONS
            else -> NavigationRoute.MASK_WIZARD_WORKFLOW_FINISHED
        }
    }
}
