package com.dorvedor.mon.presentation.workflow.patient.profile.settings

import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTResponse

/** Ends the consent SDK's start in the settings state: its consent, or the SDK's error. */
class ConsentCallback(private val viewModel: SettingsViewModel) : OTCallback {
    override fun onSuccess(response: OTResponse) = viewModel.onConsentSdkStarted(null)

    override fun onFailure(response: OTResponse) = viewModel.onConsentSdkStarted(response.responseMessage)
}
