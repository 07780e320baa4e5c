/*
 * Backs the mask magnet screens with a BaseRepository through BaseViewModel, passing it the app
 * component and a fixed list of SharedId values. It exposes analytics logging calls that forward
 * an event name, with no parameters, to the repository.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask.magnets

import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import base.BaseViewModel
import di.AppComponent

class MaskMagnetInformationViewModel @JvmOverloads constructor(appComponent: AppComponent = RMONApplication.getAppComponent()) :
    BaseViewModel<BaseRepository>(
        BaseRepository::class.java,
        appComponent,
        SharedId.GET_EQUIPMENT,
        SharedId.SERVER_NOTIFICATION,
        SharedId.POLICY_ACCEPTANCE,
        SharedId.APP_DEPRECATION,
        SharedId.DATA_SYNC,
        SharedId.ONBOARDING,
        SharedId.ANALYTICS,
        SharedId.COOKIE_CONSENT,
        SharedId.LOGGED_OUT,
        SharedId.ROOT_DETECTION,
        SharedId.APP_DEPRECATION,
        SharedId.IN_APP_UPDATE
    ) {
    fun logMaskMagnetClickLearnMore() {
        repository.logEvent(AnalyticsEvent.MASK_MAGNET_LEARN_MORE_CLICKED.toString(), null)
    }

    fun logShowMaskMagnetInformationEvent() {
        repository.logEvent(AnalyticsEvent.EXTERNAL_URL_CLICKED.toString(), null)
    }
}
