package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings

import Zb.RadBluetoothSharedRepository
import android.app.Application
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.devicehost.DeviceHost
import com.dorvedor.devicehost.MachineHost
import com.dorvedor.devices.rad.MachineLinkTest
import com.dorvedor.devices.rad.pacific.connection.As11Device
import com.dorvedor.devices.rad.pacific.handler.As11KeyExchangeHandler
import com.dorvedor.devices.rad.pacific.ipc.As11IpcRequest
import com.dorvedor.devices.rad.shared.connection.FgState
import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.ipc.IpcCommand
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings.ui.FgSettingsViewModel
import keypath.KeyPathUtil
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import resource.Resource

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class MyTherapyActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val address = "00:11:22:33:44:99"
    private val context: Application = RuntimeEnvironment.getApplication()
    private val machine = MachineHost()

    @After
    fun tearDown() {
        DeviceHost.remove(address)
    }

    /** Pairs an AirSense 11 stand-in and links it as the app's machine. */
    private fun linkMachine() {
        DeviceHost.add(address, machine)
        val adapter = context.getSystemService(android.bluetooth.BluetoothManager::class.java).adapter
        val device = As11Device(adapter.getRemoteDevice(address))
        val manager: BluetoothManager<FgState> = device.createBluetoothManager({ context }, TestScope(UnconfinedTestDispatcher()))
        manager.connect(device, MachineLinkTest.Controller(context), MutableSharedFlow<AccessoryNotification>())
        manager.processRequest(IpcRequest(IpcCommand.GET_PAIR_KEY, address, RadDeviceType.AIRSENSE_11, As11KeyExchangeHandler.createGetPairKeyBundle(machine.passKey)))
        manager.processRequest(As11IpcRequest(IpcCommand.CHECK_VERSION, address, null, null, null))
        (RMONApplication.getAppComponent().sharedRepository(SharedId.BLUETOOTH) as RadBluetoothSharedRepository)
            .link(address, RadDeviceType.AIRSENSE_11, manager)
    }

    private fun shown(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun openOptions(): ActivityScenario<MyTherapyActivity> {
        val scenario = ActivityScenario.launch(MyTherapyActivity::class.java)
        compose.onNodeWithText("Options").performClick()
        return scenario
    }

    private fun ActivityScenario<MyTherapyActivity>.settingsViewModel(): FgSettingsViewModel {
        lateinit var viewModel: FgSettingsViewModel
        onActivity { viewModel = ViewModelProvider(it, FgSettingsViewModel.Factory)[FgSettingsViewModel::class.java] }
        return viewModel
    }

    private fun FgSettingsViewModel.value(keyPath: String) = KeyPathUtil.lookup(keyPath, fgSettings!!.state)

    @Test
    fun theTherapyButtonTogglesAndWithNoMachineOptionsShowTheError() {
        ActivityScenario.launch(MyTherapyActivity::class.java)
        compose.onNodeWithText("My therapy").assertExists()
        compose.onNodeWithText("Start Therapy").performClick()
        compose.onNodeWithText("Options").assertIsNotEnabled()
        compose.onNodeWithText("Stop Therapy").performClick()
        compose.onNodeWithText("Options").assertIsEnabled().performClick()

        shown("You must be authenticated to a device in order to continue.")
    }

    @Test
    fun optionsShowTheDefinitionsSectionsWithTheMachinesValues() {
        machine.fgSettings["RampTime"] = 35
        linkMachine()
        openOptions()

        shown("Comfort")
        compose.onNodeWithText("Climate control").assertExists()
        compose.onNodeWithText("Auto").assertExists()
        // Hidden by its rule while climate control is automatic.
        compose.onNodeWithText("Humidity level").assertDoesNotExist()
        compose.onNodeWithText("Ramp time").assertExists()
        compose.onNodeWithText("35 min").assertExists()
    }

    @Test
    fun theOnChangeRuleWithTwoConditionsFiresOnlyWhenBothHold() {
        machine.fgSettings["HumidityLevel"] = 0
        linkMachine()
        val viewModel = openOptions().settingsViewModel()
        shown("Comfort")
        val climateControl = (viewModel.uiState.value as Resource.Success<FgSettingsViewModel.UiModel>).data.sections[0].controls[0]

        compose.runOnIdle { viewModel.updateControl(climateControl, "Auto") }
        assertEquals(0.0, viewModel.value("FGState.HumidityLevel"))

        compose.runOnIdle { viewModel.updateControl(climateControl, "Manual") }
        assertEquals(4.0, viewModel.value("FGState.HumidityLevel"))
        shown("Humidity level")
    }
}
