package com.dorvedor.mon.presentation.workflow.patient.profile.permissions

/**
 * Work launched by PermissionsViewModel.onUpdateSmartCoachingEnabled: stores the new Smart Coaching
 * setting, then publishes the matching status.
 */
class SmartCoachingEnabledUpdate(
    private val viewModel: PermissionsViewModel,
    private val enabled: Boolean
) {
    suspend operator fun invoke() {
        viewModel.r().u(enabled)
        val smartCoachingStatus = if (enabled) {
            PermissionsViewModel.SmartCoachingStatus.SMART_COACHING_ENABLED
        } else {
            PermissionsViewModel.SmartCoachingStatus.SMART_COACHING_DISABLED
        }
        // Runs only after viewModel.r().u(enabled) returns; if that call throws, no status is
        // published.
        viewModel.C(smartCoachingStatus)
    }
}
