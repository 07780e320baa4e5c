package unnamed

import android.app.Activity
import com.dorvedor.mon.presentation.workflow.patient.profile.settings.ConsentCategory
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK

/** The consent SDK and the address of the domain whose consent data it loads. */
class OneTrustSettings(@JvmField val sdk: OTPublishersHeadlessSDK, @JvmField val domainUrl: String)

/** The cookie-consent feature: the consent SDK and its consent screen. */
class CookieConsentModule(@JvmField val oneTrust: OneTrustSettings) {
    /**
     * Shows the consent screen of uiType (PREFERENCE_CENTER, the categories to allow); unless
     * force, only while the user has not answered yet.
     */
    fun showConsentScreen(activity: Activity, uiType: Int, force: Boolean) {
        val answered = oneTrust.sdk.getConsentStatusForGroupId(ConsentCategory.PERFORMANCE.categoryID) != -1
        if (uiType == PREFERENCE_CENTER && (force || !answered)) {
            oneTrust.sdk.showPreferenceCenterUI(activity)
        }
    }

    companion object {
        const val PREFERENCE_CENTER = 1
    }
}
