/*
 * Checks that, for a freshly signed-in user without a machine, OnboardingStartViewModel gives the
 * notification id and survey enrol link of the onboarding's subtype.
 */
package com.dorvedor.mon.presentation.ui.pacific.connection.onboarding

import com.dorvedor.backend.OnboardingServer
import com.dorvedor.backend.SignInService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingStartViewModelTest {
    @Test
    fun aPatientWithoutAMachineGetsTheSurveyOfTheOnboardingsSubtype() {
        SignInService.reset()
        OnboardingServer.reset()
        SignInService.signIn("riley.quinn@example.com", "Sleep-well-4", "device")
        val viewModel = OnboardingStartViewModel()
        // Both values must come from the same subtype, so a lookup change to only one of them
        // fails here.
        assertEquals("onboarding-rc", viewModel.notificationId)
        assertEquals("https://example.com/surveys/enrol/rc", viewModel.surveyEnrollUrl)
    }
}
