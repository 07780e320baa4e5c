package com.dorvedor.mon.presentation.workflow.patient.equipment.mask.compose

import com.dorvedor.mon.data.model.MaskSelectionData

/**
 * Represents the navigation routes in the mask wizard workflow.
 * Each route contains logic to determine the next screen based on the current mask selection.
 *
 * @property nextScreen A function that determines the next navigation route based on the mask selection data.
 *                     Defaults to a function that returns null if no specific logic is provided.
 */
enum class NavigationRoute(private val nextScreen: (MaskSelectionData) -> NavigationRoute? = NoNextScreenResolver) {
    MASK_WIZARD_START(ManufacturerScreenResolver),

    MASK_WIZARD_DORVEDOR(ConfigurationScreenResolver),
    /**
     * Routes built without a resolver get NoNextScreenResolver, so getNextScreen returns null for
     * them.
     */
    MASK_WIZARD_OTHER,

    MASK_WIZARD_SELECT_CUSHION(CushionScreenResolver),
    MASK_WIZARD_SELECT_CUSHION_SIZE(CushionSizeScreenResolver),

    MASK_WIZARD_SELECT_FRAME_SIZE,

    MASK_WIZARD_COMPLETED(CompletionScreenResolver),

    MASK_WIZARD_OPTIMIZATION(QuestionsScreenResolver),
    MASK_WIZARD_QUESTIONS,

    MASK_WIZARD_WORKFLOW_FINISHED;

    /**
     * A null result means this route's resolver names no next screen.
     */
    fun getNextScreen(selectionData: MaskSelectionData): NavigationRoute? = nextScreen.invoke(selectionData)

    /**
     * Start, completion, optimization, questions and finished are not configuration screens.
     */
    fun isConfigurationScreen(): Boolean {
        return this in listOf(
            MASK_WIZARD_DORVEDOR,
            MASK_WIZARD_SELECT_CUSHION,
            MASK_WIZARD_SELECT_CUSHION_SIZE,
            MASK_WIZARD_SELECT_FRAME_SIZE,
            MASK_WIZARD_OTHER
        )
    }
}
