/*
 * Records that a machine has been paired and then tells the screen where to go next.
 * onPairingComplete saves a preference flag, checks the equipment repository's missing equipment
 * for a mask, and posts one of two Event values through a single-fire live event.
 */
package com.dorvedor.mon.presentation.ui.pacific.connection.confirmation

import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import di.AppComponent
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.remote.patient.model.AdditionalInfo
import base.BaseViewModel
import livedata.SingleLiveEvent
import connectconfirmation.ConnectConfirmationRepository

class ConnectConfirmationViewModel(
    appComponent: AppComponent = RMONApplication.getAppComponent()
) : BaseViewModel<ConnectConfirmationRepository>(
    ConnectConfirmationRepository::class.java,
    appComponent,
    *arrayOf(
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
    )
) {

    val state by lazy { appComponent.equipmentRepository }

    val events = SingleLiveEvent<Event>()


    fun onPairingComplete() {
        // The flag is written before any event is posted, so it is already stored when the
        // observer reacts.
        repository.appPreferencesData.saveBoolean(
            "com.dorvedor.mon.app.preferences.as11_has_been_paired",
            true
        )
        // If the missing list holds MASK, the user goes to the mask-missing path. Otherwise,
        // including when the list is empty, pairing ends with ADD_DEVICE_DONE.
        if (state.missingEquipment.contains(AdditionalInfo.MissingEquipmentType.MASK)) {
            events.value = Event.MASK_MISSING
        } else {
            events.value = Event.ADD_DEVICE_DONE
        }
    }

    enum class Event {
        ADD_DEVICE_DONE, MASK_MISSING
    }

    companion object {

        val module = viewModelFactory {
            initializer {
                ConnectConfirmationViewModel()
            }
        }
    }
}
