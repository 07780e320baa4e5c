/*
 * Sets up the onboarding start screen and chooses one survey from the onboarding repository's
 * survey entity. At construction it resets the additional fields on the server-notification
 * repository. It then picks the survey that matches the equipment's FgSubtype and keeps that
 * survey's notification id and enroll URL as read-only values. Each repository is taken from
 * repositoryMap by its SharedId and cast, and every id looked up is among those passed to the base
 * constructor.
 */
package com.dorvedor.mon.presentation.ui.pacific.connection.onboarding

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import Zb.EquipmentRepository
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.remote.patient.model.FgSubtype
import livedata.SingleLiveEvent
import repository.LoggedOutRepository
import repository.OnboardingRepository
import repository.ServerNotificationRepository
import base.BaseViewModel

class OnboardingStartViewModel : BaseViewModel<BaseRepository>(
    BaseRepository::class.java,
    RMONApplication.getAppComponent(),
    *(ids + ids1)
) {

    /**
     * Values the screen receives through events; the code shown here never posts any of them.
     */
    enum class Event {
        LOADING,
        CONTINUE,
        FINISH
    }

    private val additionalInfoRepository: ServerNotificationRepository =
        repositoryMap[SharedId.SERVER_NOTIFICATION] as ServerNotificationRepository
    val notificationId: String?
    val surveyEnrollUrl: String?
    val events = SingleLiveEvent<Event>()

    init {
        val loggedOutRepository = repositoryMap[SharedId.LOGGED_OUT] as LoggedOutRepository
        additionalInfoRepository.resetAdditionalFields()

        val onboardingRepository = repositoryMap[SharedId.ONBOARDING] as OnboardingRepository
        val equipmentRepository = repositoryMap[SharedId.GET_EQUIPMENT] as EquipmentRepository
        val entity = onboardingRepository.survey
        // The equipment repository's subtype wins, and the onboarding repository's subtype is used
        // only when that one is null.
        val relatedFgSubtype = equipmentRepository.fgSubtype ?: onboardingRepository.fgSubtype

        // Only RC selects rcSurvey, while PAP, UNKNOWN and a null subtype all fall back to
        // papSurvey; if the survey entity itself is null, survey is null.
        val survey = when (relatedFgSubtype) {
            FgSubtype.PAP, FgSubtype.UNKNOWN -> entity?.papSurvey
            FgSubtype.RC -> entity?.rcSurvey
            null -> entity?.papSurvey
        }
        // Both values stay null when no survey was found, so readers must handle null.
        notificationId = survey?.notificationId
        surveyEnrollUrl = survey?.surveyEnrollUrl
    }

    companion object {
        /**
         * Joined with ids1 into the vararg list of ids handed to the base constructor.
         */
        private val ids = arrayOf(
            SharedId.GET_EQUIPMENT,
            SharedId.SERVER_NOTIFICATION,
            SharedId.POLICY_ACCEPTANCE,
            SharedId.APP_DEPRECATION,
            SharedId.DATA_SYNC,
            SharedId.ONBOARDING
        )
        private val ids1 = arrayOf(
            SharedId.ANALYTICS,
            SharedId.COOKIE_CONSENT,
            SharedId.LOGGED_OUT,
            SharedId.ROOT_DETECTION,
            SharedId.APP_DEPRECATION,
            SharedId.IN_APP_UPDATE
        )

        @JvmField
        val initializer: ViewModelProvider.Factory = viewModelFactory {
            initializer { OnboardingStartViewModel() }
        }
    }
}
