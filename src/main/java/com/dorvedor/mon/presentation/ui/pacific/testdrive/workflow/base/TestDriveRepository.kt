package com.dorvedor.mon.presentation.ui.pacific.testdrive.workflow.base

import Zb.RadBluetoothSharedRepository
import com.dorvedor.devices.rad.shared.ipc.IpcCommand
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.common.response.ResponseCallback
import com.dorvedor.mon.data.objects.TestDrive
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import json.JsonData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The test drive on the linked machine: the gauge button puts the machine in its test drive (the
 * test pressure) and stops it again; the patient goes through the steps meanwhile, and after the
 * last one the machine goes back to standby. The machine's failed answers (its errors, timeouts)
 * are passed on in accessoryResponses.
 */
class TestDriveRepository : BaseRepository(RMONApplication.getAppComponent(), SharedId.BLUETOOTH) {

    enum class State { READY, RUNNING, STOPPED, COMPLETED, LEAK }

    private val bluetoothRepository: RadBluetoothSharedRepository
        get() = repositoryMap[SharedId.BLUETOOTH] as RadBluetoothSharedRepository

    val accessoryResponses = MutableSharedFlow<RMONResponse<JsonData>>(extraBufferCapacity = 1)
    val stateChanges = MutableStateFlow(State.READY)
    var state: State
        get() = stateChanges.value
        set(value) {
            stateChanges.value = value
        }

    val steps: List<TestDrive.Step>? = TestDrive.steps
    var stepIndex = 0
        private set

    /** Starts the pressure test from the first step, or stops it while it runs. */
    suspend fun runGauge() {
        if (state == State.RUNNING) {
            if (send(IpcCommand.ENTER_STANDBY)) state = State.STOPPED
        } else if (send(IpcCommand.ENTER_TEST_DRIVE)) {
            stepIndex = 0
            state = State.RUNNING
        }
    }

    /** The next step of the running test; the last one ends the test drive. */
    suspend fun runFlow() {
        if (state != State.RUNNING) return
        if (++stepIndex >= steps!!.size && send(IpcCommand.ENTER_STANDBY)) state = State.COMPLETED
    }

    private suspend fun send(command: IpcCommand): Boolean {
        val manager = bluetoothRepository.bluetoothManager
        val deviceId = bluetoothRepository.deviceStatus.value?.deviceId
        val radDeviceType = bluetoothRepository.radDeviceType
        val response: RMONResponse<JsonData> = if (manager == null || deviceId == null || radDeviceType == null) {
            RMONResponse.errorResponse(0, command.name, "No machine is linked", null)
        } else {
            suspendCancellableCoroutine { continuation ->
                manager.processRequest(IpcRequest(command, deviceId, radDeviceType, null, ResponseCallback<JsonData> {
                    if (continuation.isActive) continuation.resume(it)
                }))
            }
        }
        if (!response.isSuccessful) accessoryResponses.emit(response)
        return response.isSuccessful
    }
}
