/*
 * Lists the mask wizard's screens, each holding a function that computes the next screen from the
 * current selection data. Callers move forward by calling getNextScreen on the current route.
 * Entries given no function fall back to DefaultRoute.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask

import com.dorvedor.mon.data.model.MaskSelectionData

enum class NavigationRoute(private val nextScreen: (MaskSelectionData) -> NavigationRoute = DefaultRoute) {
    MASK_WIZARD_START(StartRoute),
    MASK_WIZARD_DORVEDOR(DorvedorRoute),
    MASK_WIZARD_OTHER(),
    MASK_WIZARD_SELECT_CUSHION(SelectCushionRoute),
    MASK_WIZARD_SELECT_CUSHION_SIZE(SelectCushionSizeRoute),
    MASK_WIZARD_SELECT_FRAME_SIZE(),
    MASK_WIZARD_COMPLETED(CompletedRouteSelector),
    MASK_WIZARD_OPTIMIZATION(OptimizationRoute),
    MASK_WIZARD_QUESTIONS,
    MASK_WIZARD_WORKFLOW_FINISHED;

    fun getNextScreen(selectionData: MaskSelectionData): NavigationRoute {
        return nextScreen(selectionData)
    }

    /**
     * Tests membership in a fixed list of five entries; every other route returns false.
     */
    fun isConfigurationScreen(): Boolean {
        return listOf(
            MASK_WIZARD_DORVEDOR,
            MASK_WIZARD_SELECT_CUSHION,
            MASK_WIZARD_SELECT_CUSHION_SIZE,
            MASK_WIZARD_SELECT_FRAME_SIZE,
            MASK_WIZARD_OTHER
        ).contains(this)
    }
}
