/*
 * Exercises MyTherapyActivity's therapy toggle and its Options settings against a MachineHost
 * registered with DeviceHost under a fixed address. Values are put into machine.fgSettings before
 * linkMachine. linkMachine adds the host and connects through the app's Bluetooth repository.
 * openOptions launches the screen and taps Options. settingsViewModel returns the screen's own
 * FgSettingsViewModel so tests can drive it and read its state. tearDown removes the host, so each
 * test starts with no machine linked.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings

import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import bluetooth.BluetoothRepository
import com.dorvedor.devicehost.DeviceHost
import com.dorvedor.devicehost.MachineHost
import com.dorvedor.devices.rad.shared.connection.FgState
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.ui.pacific.connection.machinecoordinator.MachineRegistrationCoordinatorViewModel.AuthenticationOutcome
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings.ui.FgSettingsViewModel
import keypath.KeyPathUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import resource.Resource

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class MyTherapyActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * linkMachine registers this address and tearDown removes it, so the two must stay the same
     * value.
     */
    private val address = "00:11:22:33:44:99"
    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh MachineHost and
     * fgSettings changes do not carry over.
     */
    private val machine = MachineHost()

    @After
    fun tearDown() {
        DeviceHost.remove(address)
    }

    /** Pairs an AirSense 11 stand-in as the app's machine selection does. */
    private fun linkMachine() {
        DeviceHost.add(address, machine)
        val bluetooth = RMONApplication.getAppComponent().sharedRepository(SharedId.BLUETOOTH_FG) as BluetoothRepository
        var outcome: AuthenticationOutcome? = null
        // connect is a suspend call launched on MainScope. It only runs when the main looper is
        // idled on the next line, and outcome is read after that.
        MainScope().launch { outcome = bluetooth.connect(address, machine.passKey, null) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AuthenticationOutcome.NewDeviceConnected, outcome)
    }

    /**
     * Unlike the substring match in other tests, hasText here matches whole texts only, so "30
     * min" does not match "130 min".
     */
    private fun shown(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Options is tapped right after launch, without waiting for any content.
     */
    private fun openOptions(): ActivityScenario<MyTherapyActivity> {
        val scenario = ActivityScenario.launch(MyTherapyActivity::class.java)
        compose.onNodeWithText("Options").performClick()
        return scenario
    }

    private fun ActivityScenario<MyTherapyActivity>.settingsViewModel(): FgSettingsViewModel {
        lateinit var viewModel: FgSettingsViewModel
        // With the same owner and factory, ViewModelProvider returns the instance the screen
        // already holds, so updates made through it reach the drawn controls.
        onActivity { viewModel = ViewModelProvider(it, FgSettingsViewModel.Factory)[FgSettingsViewModel::class.java] }
        return viewModel
    }

    /**
     * Looks up a key path in the loaded settings state. The !! throws if settings have not loaded
     * yet.
     */
    private fun FgSettingsViewModel.value(keyPath: String) = KeyPathUtil.lookup(keyPath, fgSettings!!.state)

    @Test
    fun theTherapyButtonTogglesAndWithNoMachineOptionsShowTheError() {
        // No machine is linked here. Start Therapy disables Options until Stop Therapy, and
        // Options then shows the authentication error.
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
        // RampTime is set to 35 before linking, so Options must show "35 min".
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
        // The first control of the first section is climate control. The cast throws if the UI
        // state is not Success.
        val climateControl = (viewModel.uiState.value as Resource.Success<FgSettingsViewModel.UiModel>).data.sections[0].controls[0]

        // With climate control set to Auto, humidity stays 0.0. Switching to Manual moves it to
        // 4.0, and the Humidity level row appears.
        compose.runOnIdle { viewModel.updateControl(climateControl, "Auto") }
        assertEquals(0.0, viewModel.value("FGState.HumidityLevel"))

        compose.runOnIdle { viewModel.updateControl(climateControl, "Manual") }
        assertEquals(4.0, viewModel.value("FGState.HumidityLevel"))
        shown("Humidity level")
    }

    @Test
    fun saveSendsTheValuesToTheMachineAndARefusedSaveRollsBack() {
        linkMachine()
        openOptions()
        shown("20 min")
        // Tapping the current "20 min" value opens its choices, and "30 min" is picked from them.
        compose.onNodeWithText("20 min").performClick()
        compose.onNodeWithText("30 min").performClick()
        compose.onNodeWithText("Save").performClick()
        compose.waitForIdle()
        // The machine stores the saved value as the Double 30.0.
        assertEquals(30.0, machine.fgSettings["RampTime"])
        compose.onNodeWithText("30 min").assertExists()

        // The machine refuses settings during therapy.
        machine.setState(FgState.THERAPY)
        compose.onNodeWithText("30 min").performClick()
        compose.onNodeWithText("40 min").performClick()
        compose.onNodeWithText("Save").performClick()
        shown("Error communicating with device")
        // After the refusal the machine still holds 30.0, and reopening Options shows "30 min" and
        // not "40 min", so the screen rolled back its edit.
        assertEquals(30.0, machine.fgSettings["RampTime"])
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText("Options").performClick()
        shown("30 min")
        compose.onNodeWithText("40 min").assertDoesNotExist()
    }
}
