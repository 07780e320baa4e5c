/*
 * Guides manual Bluetooth setup through steps loaded from a bundled JSON asset. The asset is read
 * and parsed once, at construction, and the step at stepIndex becomes currentStep. If reading or
 * parsing fails, the error is logged, machineSetup stays null and currentStep gets no value. It
 * also answers BluetoothEnabledProvider by asking the BLUETOOTH_FG repository, and it offers
 * events and an isLoading flag to the screen.
 */
package com.dorvedor.mon.presentation.ui.pacific.connection.setup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import bluetooth.BluetoothRepository
import bluetoothstate.BluetoothEnabledProvider
import com.dorvedor.mon.common.log.AppFileLog
import com.dorvedor.mon.data.objects.MachineSetupResponse
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import livedata.NonNullMutableLiveData
import livedata.SingleLiveEvent
import assets.AssetReader
import base.BaseViewModel

class BluetoothSetupManualViewModel :
    BaseViewModel<BaseRepository>(
        BaseRepository::class.java,
        RMONApplication.getAppComponent(),
        *(ids + ids1)
    ),
    BluetoothEnabledProvider {

    enum class Event { COMPLETE, DISMISS, SKIP, HELP }

    /**
     * Starts at 0, so the first step is shown; no code in this class sets currentStep again when
     * stepIndex changes.
     */
    var stepIndex = NonNullMutableLiveData(0)
    var currentStep = MutableLiveData<MachineSetupResponse.Entity.MachineSetup.MachineSetupStep>()
    /**
     * Null when the asset could not be read or parsed.
     */
    var machineSetup: MachineSetupResponse.Entity.MachineSetup?

    private val repositoryManager by lazy { RMONApplication.getAppComponent() }
    val events = SingleLiveEvent<Event>()
    val isLoading = NonNullMutableLiveData(false)
    /**
     * Lazy, so the map lookup and cast happen on the first isBluetoothEnabled call rather than at
     * construction.
     */
    private val bluetoothRepository by lazy {
        repositoryMap[SharedId.BLUETOOTH_FG] as BluetoothRepository
    }

    override fun isBluetoothEnabled(): Boolean = bluetoothRepository.isEnabled()

    companion object {
        private val ids = arrayOf(
            SharedId.GET_EQUIPMENT,
            SharedId.SERVER_NOTIFICATION,
            SharedId.POLICY_ACCEPTANCE,
            SharedId.APP_DEPRECATION,
            SharedId.DATA_SYNC,
            SharedId.ONBOARDING
        )
        // Includes BLUETOOTH_FG, which is the key that bluetoothRepository looks up.
        private val ids1 = arrayOf(
            SharedId.ANALYTICS,
            SharedId.COOKIE_CONSENT,
            SharedId.LOGGED_OUT,
            SharedId.ROOT_DETECTION,
            SharedId.APP_DEPRECATION,
            SharedId.IN_APP_UPDATE,
            SharedId.BLUETOOTH_FG
        )

        @JvmField
        val initializer: ViewModelProvider.Factory = viewModelFactory {
            initializer { BluetoothSetupManualViewModel() }
        }
    }

    /**
     * This block comes after the declarations of stepIndex and currentStep, so both already exist
     * when it runs.
     */
    init {
        machineSetup = try {
            MachineSetupResponse.Entity.MachineSetup.fromJsonOrException(
                AssetReader.readAsset(
                    RMONApplication.instance,
                    "MachineSetup/BluetoothMachineSetup_android.json"
                )
            )
        } catch (e: Exception) {
            AppFileLog.log(
                AppFileLog.LogType.UserAction,
                "Error reading virtual coach machine setup json file: $e"
            )
            // Returning null makes the following ?.apply skip, which leaves currentStep without a
            // value.
            null
        }?.apply {
            // This line sits outside the try, so an exception thrown while indexing steps is not
            // caught here.
            currentStep.value = this.steps[stepIndex.value]
        }

    }

}
