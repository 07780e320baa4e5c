/*
 * Holds which consent actions and which FAQ content are visible; DEFAULT hides all three.
 */
package com.dorvedor.mon.presentation.workflow.patient.featuremetadata

data class ConsentMetadata(
    val isUpdateConsentVisible: Boolean,
    val isRevokeConsentVisible: Boolean,
    val isFaqContentVisible: Boolean
) {
    companion object {
        val DEFAULT = ConsentMetadata(isUpdateConsentVisible = false, isRevokeConsentVisible = false, isFaqContentVisible = false)
    }
}
