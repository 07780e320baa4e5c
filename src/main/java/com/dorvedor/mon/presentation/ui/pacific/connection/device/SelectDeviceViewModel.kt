/*
 * Backs the device selection screen. It takes the Bluetooth, logged-out and equipment repositories
 * out of the shared repository map built from the SharedIds given to the base class. It exposes a
 * lazily built live stream of scan results and answers Bluetooth-enabled queries for
 * BluetoothEnabledProvider.
 */
package com.dorvedor.mon.presentation.ui.pacific.connection.device

import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import bluetoothstate.BluetoothEnabledProvider
import Zb.EquipmentRepository
import androidx.lifecycle.liveData
import kotlinx.coroutines.delay
import repository.LoggedOutRepository
import bluetooth.BluetoothRepository
import di.AppComponent
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import base.BaseViewModel
import livedata.SingleLiveEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import selectdevice.SelectDeviceRepository

class SelectDeviceViewModel(
    val appComponent: AppComponent = RMONApplication.getAppComponent()
) : BaseViewModel<SelectDeviceRepository>(
    SelectDeviceRepository::class.java,
    appComponent,
    SharedId.BLUETOOTH_FG, SharedId.LOGGED_OUT, SharedId.GET_EQUIPMENT
), BluetoothEnabledProvider {

    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    /**
     * Each cast throws if the map entry is missing or of another type, so the SharedIds passed to
     * the base class must cover these three keys.
     */
    val bluetoothRepository = repositoryMap[SharedId.BLUETOOTH_FG] as BluetoothRepository
    val loggedOutRepository = repositoryMap[SharedId.LOGGED_OUT] as LoggedOutRepository
    val equipmentRepository = repositoryMap[SharedId.GET_EQUIPMENT] as EquipmentRepository

    val selections = SingleLiveEvent<DeviceSelection>()

    /**
     * Lazy creation means one liveData instance is shared, and scanning starts only when the
     * stream is first read.
     */
    val lazyDevices by lazy { launchPolling() }

    /** The machines in range, scanned again each second while the screen observes them. */
    private fun launchPolling() = liveData(mainDispatcher) {
        // The loop never ends by itself. It stops only when the liveData block is cancelled, and
        // delay is where that cancellation takes effect.
        while (true) {
            emit(bluetoothRepository.scan())
            delay(1000)
        }
    }



    override fun isBluetoothEnabled(): Boolean {
        return bluetoothRepository.isEnabled()
    }


    enum class DeviceSelection {
        AIRSENSE_10_SELECTED, AIRSENSE_11_SELECTED
    }

    companion object {

        val module = viewModelFactory {
            initializer {
                SelectDeviceViewModel()
            }
        }
    }
}
