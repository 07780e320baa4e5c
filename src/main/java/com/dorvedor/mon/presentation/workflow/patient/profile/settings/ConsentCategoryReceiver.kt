package com.dorvedor.mon.presentation.workflow.patient.profile.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK

/** The consent categories the app follows, by their id in the consent SDK. */
enum class ConsentCategory(val categoryID: String) {
    PERFORMANCE("C0002")
}

/** Takes the consent SDK's broadcast of the performance category's new status into the settings. */
class ConsentCategoryReceiver(private val viewModel: SettingsViewModel) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        viewModel.onPerformanceConsentChanged(intent.getIntExtra(OTPublishersHeadlessSDK.CONSENT_STATUS, -1))
    }
}
