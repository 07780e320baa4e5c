package repository

import com.dorvedor.backend.OnboardingServer
import com.dorvedor.backend.OnboardingSurveys
import com.dorvedor.backend.SignInService
import com.dorvedor.remote.patient.model.FgSubtype

/** The signed-in patient's onboarding on the server: the enrolment surveys and the machine subtype it was set up for. */
class OnboardingRepository {
    private val state get() = OnboardingServer.getOnboardingState(SignInService.currentSession?.idToken).data

    val survey: OnboardingSurveys? get() = state?.surveys
    val fgSubtype: FgSubtype? get() = state?.fgSubtype
}
