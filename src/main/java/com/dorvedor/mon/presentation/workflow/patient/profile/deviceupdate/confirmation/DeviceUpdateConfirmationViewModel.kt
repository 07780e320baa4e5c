/*
 * Reads the shared equipment and Bluetooth repositories from the base class's repositoryMap under
 * their SharedId keys. The connected machine and both confirmation cards are computed once, at
 * construction. onUpdateSaveClicked moves uiState from Idle to Loading, then to Error, or to
 * Success after the equipment is fetched again and the missing types are refreshed.
 * remakeServerCall routes a retry back into the save.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.confirmation

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import Zb.EquipmentRepository
import Zb.RadBluetoothSharedRepository
import base.BaseViewModel
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.dorvedor.backend.updateDevice
import com.dorvedor.mon.R
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.MyEquipmentData
import com.dorvedor.remote.patient.model.AdditionalInfo.MissingEquipmentType
import device.DeviceFamily
import device.DeviceSeries
import di.AppComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resource.Resource

/**
 * The machine registration's last step: the registered machine (if any) and the newly connected one,
 * and saving the new one as the patient's machine.
 */
class DeviceUpdateConfirmationViewModel(
    private val appComponent: AppComponent = RMONApplication.getAppComponent()
) : BaseViewModel<BaseRepository>(BaseRepository::class.java, appComponent, SharedId.GET_EQUIPMENT, SharedId.BLUETOOTH) {

    /** A machine card: its serial, its name and whether its Bluetooth link is up. */
    class DeviceInfo(val serialNumber: String?, private val modelName: String?, val isBtConnected: Boolean) {
        val imageRes = R.drawable.ic_machine_card
        val deviceLogo = R.drawable.ic_machine_logo

        /**
         * A null or empty model name falls back to the unknown text.
         */
        fun getModelName(context: Context): String = modelName?.ifEmpty { null } ?: context.getString(R.string.device_info_unknown)

        /**
         * Only a null serial falls back to the unknown text. An empty serial from the connected
         * machine was already turned into null when its card was built.
         */
        fun getSerialNumber(context: Context): String = serialNumber ?: context.getString(R.string.device_info_unknown)
    }

    class DeviceUpdateConfirmationUiState(val currentDeviceInfo: DeviceInfo?, val newDeviceInfo: DeviceInfo?) {
        /**
         * The button label depends on whether a machine is already registered, that is, on
         * replacing one versus saving the first.
         */
        val updateButtonResId = if (currentDeviceInfo != null) R.string.device_setup_confirm_device else R.string.confirm
    }

    sealed interface Event {
        data object MaskSelection : Event
    }

    /**
     * The cast fails with an exception if the entry is missing or has another type.
     */
    private val equipmentRepository = repositoryMap[SharedId.GET_EQUIPMENT] as EquipmentRepository
    private val bluetoothRepository = repositoryMap[SharedId.BLUETOOTH] as RadBluetoothSharedRepository
    /**
     * Captured once, so a machine connected after construction is neither shown nor saved.
     */
    private val newDevice: MyEquipmentData.FgDevice? = bluetoothRepository.connectedMachine

    val deviceUpdateConfirmationUiState = DeviceUpdateConfirmationUiState(
        equipmentRepository.myEquipment?.lastDevice?.let { DeviceInfo(it.serial, it.localizedName, false) },
        newDevice?.let {
            // Connected only when a status exists and its connection status reports ready. A null
            // status counts as not connected.
            DeviceInfo(it.serial.ifEmpty { null }, it.localizedName, bluetoothRepository.deviceStatus.value?.deviceConnectionStatus?.isReady() == true)
        }
    )

    private val _uiState = MutableStateFlow<Resource<MyEquipmentData.FgDevice>>(Resource.Idle)
    val uiState: StateFlow<Resource<MyEquipmentData.FgDevice>> = _uiState

    private val events = Channel<Event>(Channel.BUFFERED)
    val event = events.receiveAsFlow()

    /** Saves the connected machine as the patient's machine, then reads the equipment again. */
    fun onUpdateSaveClicked() {
        // With no connected machine nothing happens and uiState stays as it was.
        val device = newDevice ?: return
        _uiState.value = Resource.Loading
        viewModelScope.launch {
            val answer = withContext(Dispatchers.IO) {
                // A missing series or family is sent as the name of the unknown constant rather
                // than as null.
                appComponent.appSyncClient().updateDevice(device.serial, (device.deviceSeries ?: DeviceSeries.unknown).name,
                    (device.deviceFamily ?: DeviceFamily.unknown).name, device.localizedName)
            }
            if (answer.data == null) {
                _uiState.value = Resource.Error(null, answer.message)
                return@launch
            }
            // The equipment is fetched network-first after a successful save, so the new machine
            // replaces any cached list.
            equipmentRepository.fetchEquipment(AppSyncResponseFetchers.NETWORK_FIRST)
            // Every MissingEquipmentType is refreshed, the same as postMissingEquipment.
            MissingEquipmentType.values().forEach(equipmentRepository::refreshMissing)
            // Success carries the connected machine that was saved, not the server's answer.
            _uiState.value = Resource.Success(device)
        }
    }

    /** Hands the equipment still missing to the next step. */
    fun postMissingEquipment() = MissingEquipmentType.values().forEach(equipmentRepository::refreshMissing)

    /** Ends the machine's Bluetooth link. */
    fun disconnect() {
        bluetoothRepository.deviceStatus.value = null
    }

    /**
     * A retry reruns the whole save, which returns at once if no machine is connected.
     */
    fun remakeServerCall() = onUpdateSaveClicked()

    companion object {
        val factory: ViewModelProvider.Factory = viewModelFactory {
            // The default argument gives the view model the application's component.
            initializer { DeviceUpdateConfirmationViewModel() }
        }
    }
}
