/*
 * Backs the test drive screen. It exposes the TestDriveRepository's accessory responses and state
 * changes, plus the Bluetooth flow state as LiveData. Gauge and flow button clicks, as well as
 * leaving troubleshooting, are sent to the repository in coroutines on the main dispatcher. It
 * reads two saved-state entries, a coaching flag and an initiator name, and uses the initiator as
 * an analytics parameter.
 */
package com.dorvedor.mon.presentation.ui.pacific.testdrive.workflow.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import bluetooth.BluetoothRepository
import com.dorvedor.bluetooth.arch.connection.DorvedorDeviceStatus
import com.dorvedor.mon.R
import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.data.model.DebugErrors
import com.dorvedor.mon.data.model.reportError
import com.dorvedor.mon.data.objects.TestDrive
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import livedata.NonNullMutableLiveData
import base.BaseViewModel

class TestDriveViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel<TestDriveRepository>(
    TestDriveRepository::class.java,
    RMONApplication.getAppComponent(),
    SharedId.BLUETOOTH_FG
) {

    companion object {
        @JvmField
        val initializer: ViewModelProvider.Factory = viewModelFactory {
            initializer { TestDriveViewModel(createSavedStateHandle()) }
        }
    }

    /**
     * Every coroutine this class launches uses the main dispatcher, so calls into the repository
     * run on the main thread.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main
    /**
     * A missing key gives false.
     */
    val isFromCoaching: Boolean = savedStateHandle.get<Boolean>("com.dorvedor.mon.presentation.workflow.patient.coaching.is_from_coaching") ?: false
    /**
     * The saved initiator comes first; if it is absent,
     * AnalyticsEvent.ParamValue.COACHING.toString() is used when isFromCoaching is true, and
     * otherwise null.
     */
    private val initiator: String? = savedStateHandle.get<String>("com.dorvedor.mon.presentation.ui.pacific.virtualcoach.pta_initiator") ?: if (isFromCoaching) AnalyticsEvent.ParamValue.COACHING.toString() else null
    val accessoryResponses = repository.accessoryResponses

    val stateChanges = repository.stateChanges

    private val bluetoothRepository by lazy { repositoryMap[SharedId.BLUETOOTH_FG] as BluetoothRepository }
    val progress = NonNullMutableLiveData(0f)
    val deviceNotification = MutableLiveData<DorvedorDeviceStatus<*>>()
    val flowState = (repositoryMap[SharedId.BLUETOOTH_FG] as BluetoothRepository).flowState.asLiveData()

    /**
     * START and RESTART share an icon and differ only in their text.
     */
    enum class GaugeButtonState(val drawableId: Int, val stringId: Int) {
        START(R.drawable.ic_autorenew, R.string.text_testDrive_startPressureTest),
        RESTART(R.drawable.ic_autorenew, R.string.text_testDrive_restartPressureTest),
        STOP(R.drawable.ic_vector_stop, R.string.text_testDrive_stopPressureTest),
    }

    /**
     * The observer runs in viewModelScope with this view model passed in, so it is cancelled when
     * the view model is cleared.
     */
    init {
        (repositoryMap[SharedId.BLUETOOTH_FG] as BluetoothRepository).let { bluetoothFgRepository ->
            viewModelScope.launch(dispatcher) { bluetoothFgRepository.observeFlowState(this@TestDriveViewModel) }
        }
    }

    fun exitTroubleshootWithoutFixingLeak() {
        viewModelScope.launch(dispatcher) {
            repository.state = TestDriveRepository.State.LEAK
        }
    }

    /**
     * With 3 steps, stepIndex 2 returns the third step, while stepIndex 3 reports
     * TEST_DRIVE_ERROR_14 and returns null; a null steps list throws at the !! operator.
     */
    fun currentStep(): TestDrive.Step? {
        repository.run {
            return if (stepIndex >= steps!!.size) {
                RMONApplication.getAppComponent().analyticsManager.reportError(DebugErrors.TEST_DRIVE_ERROR_14.toString())
                null
            } else {
                steps!![stepIndex]
            }
        }
    }

    fun logEventWithInitiator(event: AnalyticsEvent) {
        // A null initiator gives an empty map, so the event is logged without an INITIATOR
        // parameter.
        val initiatorParam: Map<String, String> = initiator?.let {
            mapOf(AnalyticsEvent.Param.INITIATOR.toString() to it)
        } ?: emptyMap()

        logEvent(event, initiatorParam)
    }

    fun onClickFlowButton() {
        viewModelScope.launch(dispatcher) {
            repository.runFlow()
        }
    }

    fun onClickGaugeButton() {
        viewModelScope.launch(dispatcher) {
            repository.runGauge()
        }
    }

}
