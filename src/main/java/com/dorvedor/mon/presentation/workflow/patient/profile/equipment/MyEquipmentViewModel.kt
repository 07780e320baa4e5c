/*
 * Runs the equipment screen's data flow on top of a shared repository. onRepositoryReady makes
 * this instance the repository's callback and starts its event subscription. requestGetEquipment
 * sets the progress state to loading and starts a fetch unless the repository is already loading.
 * The repository then reports back through onResponse, which ends the loading state. Screen
 * actions go out once each through singleLiveEvent.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewModelScope
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.common.response.ResponseCallback
import com.dorvedor.mon.data.model.dashboard.Notification
import com.dorvedor.mon.data.model.dashboard.NotificationAction
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import di.AppComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import base.BaseViewModel
import device.DeviceSeries
import state.ResponseState
import livedata.SingleLiveEvent
import livedata.StateLiveData

/**
 * ViewModel that supports logic for My Equipment screen.
 *
 * It is responsible for getting my equipment data from the server, by calling
 * [requestGetEquipment] function - the result will be handled by [onResponse]fun,
 * which posts it to the progress view state.
 *
 * The data is collected from the view as is, by reading from
 * getter functions such as [getCurrentDevice], [getDeviceType] and [getLoadedEquipment].
 */
class MyEquipmentViewModel(
    appComponent: AppComponent = RMONApplication.getAppComponent(),
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : BaseViewModel<MyEquipmentRepository>(
    MyEquipmentRepository::class.java, appComponent,
    *(arrayOf(
        SharedId.GET_EQUIPMENT, SharedId.SERVER_NOTIFICATION, SharedId.POLICY_ACCEPTANCE,
        SharedId.APP_DEPRECATION, SharedId.DATA_SYNC, SharedId.ONBOARDING
    ) + arrayOf(
        SharedId.ANALYTICS, SharedId.COOKIE_CONSENT, SharedId.LOGGED_OUT, SharedId.ROOT_DETECTION,
        SharedId.APP_DEPRECATION, SharedId.IN_APP_UPDATE
    ))
), ResponseCallback<MyEquipmentData> {

    companion object {
        /**
         * Uses the constructor defaults, so the app component comes from the application and
         * coroutines run on Dispatchers.Main.
         */
        val Factory = viewModelFactory {
            initializer<MyEquipmentViewModel> {
                MyEquipmentViewModel()
            }
        }
    }

    /**
     * Actions are one-shot events for the view; only ShowPtaCard carries data, the notification to
     * display.
     */
    sealed class Action {
        data object PairBluetooth : Action()
        data object UpdateDevice : Action()
        data object UpdateMask : Action()
        data object Refresh : Action()
        data class ShowPtaCard(val notificationContent: Notification) : Action()
    }

    /**
     * Starts with no response and takes its loading flag from the repository at construction time.
     */
    private val progressViewState =
        StateLiveData(ResponseState<MyEquipmentData>(null, repository.isLoading))
    var singleLiveEvent: SingleLiveEvent<Action> = SingleLiveEvent()

    public override fun onRepositoryReady(repository: MyEquipmentRepository) {
        repository.callback = this
        // The subscription runs in viewModelScope, so it is cancelled when this view model is
        // cleared.
        viewModelScope.launch(mainDispatcher) { repository.subscribeToEvents() }
    }

    fun getCurrentDevice(): MyEquipmentData.FgDevice? = repository.myEquipment?.lastDevice
    /**
     * Falls back to air10 when no equipment has loaded or it has no last device.
     */
    fun getDeviceType(): DeviceSeries = repository.myEquipment?.lastDevice?.deviceSeries ?: DeviceSeries.air10
    fun getLoadedEquipment() = repository.myEquipment
    fun getProgressViewState() = progressViewState
    fun setValue(event: Action) {
        singleLiveEvent.value = event
    }

    // region notification flow
    fun handleNotifications(notifications: List<Notification>){
        // Only the first VIRTUAL_COACH notification is used; if there is none, no action is
        // emitted.
        notifications.firstOrNull { it.action == NotificationAction.VIRTUAL_COACH }?.let {
            setValue(Action.ShowPtaCard(it))
        }
    }
    // endregion

    fun disconnectAndForgetDevice() {
        viewModelScope.launch(mainDispatcher) {
            repository.disconnectAndForgetDevice()
        }
    }

    override fun onResponse(response: RMONResponse<MyEquipmentData>) {
        // postValue allows this callback to arrive on any thread. Loading is set to false for
        // every response.
        progressViewState.postValue(
            ResponseState(response, false)
        )
    }

    fun requestGetEquipment() {
        // The loading state is set even when a request is already running, so the view waits for
        // that request's onResponse.
        progressViewState.value = ResponseState(null, true)
        if (repository.isLoading) return
        viewModelScope.launch(mainDispatcher) {
            // The fetcher is NETWORK_FIRST.
            repository.requestEquipment(AppSyncResponseFetchers.NETWORK_FIRST)
        }
    }

    override fun onCleared() {
        // The check leaves the callback in place if another instance has since replaced it.
        if (repository.callback == this) repository.callback = null
        super.onCleared()
    }

    fun isDeviceReady(): LiveData<Boolean> {
        return repository.isDeviceReady
    }

    fun hasDevicePaired(): LiveData<Boolean> {
        return repository.hasDevicePaired
    }
}
