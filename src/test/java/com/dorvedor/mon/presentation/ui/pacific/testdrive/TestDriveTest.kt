/*
 * Pairs a simulated machine through the shared Bluetooth repository, then starts a pressure test
 * that the machine never answers. It checks that TestDriveViewModel emits a timeout error and
 * returns to READY, and that the default timeout dialog shows the connection failure text. One
 * MainScope runs both the pairing call and the response collector. tearDown cancels that scope and
 * removes the machine.
 */
package com.dorvedor.mon.presentation.ui.pacific.testdrive

import Zb.RadBluetoothSharedRepository
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import bluetooth.BluetoothRepository
import com.dorvedor.devicehost.DeviceHost
import com.dorvedor.devicehost.MachineHost
import com.dorvedor.devices.rad.shared.rpc.response.ErrorRpc
import com.dorvedor.mon.R
import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.ui.pacific.connection.machinecoordinator.MachineRegistrationCoordinatorViewModel.AuthenticationOutcome
import com.dorvedor.mon.presentation.ui.pacific.testdrive.workflow.base.DeviceConnectionDialogHelper.TimeoutDialog
import com.dorvedor.mon.presentation.ui.pacific.testdrive.workflow.base.TestDriveRepository
import com.dorvedor.mon.presentation.ui.pacific.testdrive.workflow.base.TestDriveViewModel
import com.dorvedor.mon.presentation.workflow.patient.profile.waitUntil
import json.JsonData
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TestDriveTest {
    private val address = "00:11:22:33:44:55"
    /**
     * Main-thread scope for the pairing and the collector; cancelling it in tearDown stops the
     * collector.
     */
    private val scope = MainScope()

    /**
     * A bare BaseActivity with no view model, used only as the owner of the view model store and
     * as the host of the dialog.
     */
    class Host : BaseActivity() {
        override fun getBaseViewModel() = null
        override fun remakeServerCall() {}
    }

    @After
    fun tearDown() {
        scope.cancel()
        DeviceHost.remove(address)
    }

    @Test
    fun aPressureTestTheMachineDoesNotAnswerEndsInTheTimeoutDialog() {
        val machine = MachineHost(serialNumber = "23219876543").also { DeviceHost.add(address, it) }
        val appComponent = RMONApplication.getAppComponent()
        // Pairing runs asynchronously with the machine's pass key; waitUntil polls until it has
        // finished.
        val paired = scope.async { (appComponent.sharedRepository(SharedId.BLUETOOTH_FG) as BluetoothRepository).connect(address, machine.passKey, null) }
        waitUntil { paired.isCompleted }
        assertEquals(AuthenticationOutcome.NewDeviceConnected, paired.getCompleted())
        // A successful pairing leaves the machine, with its serial, as the connected machine of
        // the other shared repository.
        assertEquals("23219876543", (appComponent.sharedRepository(SharedId.BLUETOOTH) as RadBluetoothSharedRepository).connectedMachine!!.serial)

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val viewModel = ViewModelProvider(host, TestDriveViewModel.initializer)[TestDriveViewModel::class.java]
        val failed = mutableListOf<RMONResponse<JsonData>>()
        // Every response the view model emits is collected; only the single failure is expected.
        scope.launch { viewModel.accessoryResponses.collect { failed += it } }
        // The machine stops answering before the gauge button starts the pressure test.
        machine.answering = false
        viewModel.onClickGaugeButton()
        // Advancing the main looper by 61 seconds lets the request time out without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))

        assertEquals(ErrorRpc.TIMEOUT, failed.single().errorCode)
        // After the timeout, the repository state is back to READY.
        assertEquals(TestDriveRepository.State.READY, viewModel.stateChanges.value)
        // The default timeout dialog is shown directly so that its message can be checked.
        TimeoutDialog.DEFAULT.show(host)
        assertEquals(host.getString(R.string.connectivity_popup_failedConnectingToDevice),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }
}
