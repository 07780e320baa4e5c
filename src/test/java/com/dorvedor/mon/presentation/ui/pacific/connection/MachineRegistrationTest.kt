/*
 * Drives the machine registration screens under Robolectric against in-process sign-in, account
 * and equipment servers, and a simulated machine registered under a Bluetooth address. Each test
 * builds one activity and waits for it to start the next. The next helper then pops that intent,
 * and the following activity is built from it, so the screens run in the app's own order. Every
 * built controller is kept in started and destroyed after the test, and the machine is removed
 * from DeviceHost, so no state carries over between tests.
 */
package com.dorvedor.mon.presentation.ui.pacific.connection

import Zb.RadBluetoothSharedRepository
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.dorvedor.backend.AccountServer
import com.dorvedor.backend.EquipmentServer
import com.dorvedor.backend.SignInService
import com.dorvedor.devicehost.DeviceHost
import com.dorvedor.devicehost.MachineHost
import com.dorvedor.mon.R
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.ui.pacific.connection.confirmation.ConnectConfirmationActivity
import com.dorvedor.mon.presentation.ui.pacific.connection.device.SelectDeviceActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.UserProfileActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.confirmation.DeviceUpdateConfirmationActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.deviceupdate.manual.DeviceInputActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.MyEquipmentActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.MyEquipmentData
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask.splashscreen.MaskSelectionSplashActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.waitUntil
import device.DeviceFamily
import device.DeviceSeries
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MachineRegistrationTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * The simulated machine's address; the device list shows it as the entry to tap, and tearDown
     * removes it.
     */
    private val address = "00:11:22:33:44:99"

    @Before
    fun setUp() {
        // Before each test the servers are reset, a user is signed in, and the shadow Bluetooth
        // adapter is enabled for the pairing steps.
        SignInService.reset()
        AccountServer.reset()
        EquipmentServer.reset()
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    /**
     * Each activity a test builds is added here so tearDown can take it through pause, stop and
     * destroy.
     */
    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        started.forEach { it.pause().stop().destroy() }
        DeviceHost.remove(address)
        // Compose's UI dispatcher stalls for good if the end of a test drops its queued dispatch.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Waits up to ten seconds for some compose node to carry the given text.
     */
    private fun shown(text: String) = compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Waits until from has started an activity, then pops that intent and fails unless it names
     * type. The caller builds the next screen from the returned intent.
     */
    private fun <T> next(from: android.app.Activity, type: Class<T>): Intent {
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity.also { assertEquals(type.name, it.component!!.className) }
    }

    @Test
    fun updatingTheMachineFromMyEquipmentPairsSavesItAndEndsAtTheMaskSplashWithoutAMask() {
        // The stored mask is deleted first, so the flow ends at the mask selection splash.
        EquipmentServer.deleteMask(SignInService.currentSession!!.idToken, "DorveDor", "P10")
        // This serial is the one later looked for in the saved equipment.
        val machine = MachineHost(serialNumber = "23211234567").also { DeviceHost.add(address, it) }
        val equipment = Robolectric.buildActivity(MyEquipmentActivity::class.java).setup().also(started::add).get()
        // The device name being filled shows that the equipment data has loaded.
        waitUntil { equipment.findViewById<TextView>(R.id.equipment_device_name)?.text?.isNotEmpty() == true }
        // The pairing prompt shows before the update and should hide once pairing succeeds.
        assertTrue(equipment.findViewById<View>(R.id.equipment_pair_bluetooth).isVisible)
        equipment.findViewById<TextView>(R.id.equipment_update_device).performClick()
        val select = Robolectric.buildActivity(SelectDeviceActivity::class.java, next(equipment, SelectDeviceActivity::class.java))
            .setup().also(started::add).get()
        compose.onNodeWithText("Machine series 11").performClick()
        // The machine's pass key goes into the single text field, after which the address should
        // appear in the list.
        compose.onNode(hasSetTextAction()).performTextReplacement(machine.passKey)
        shown(address)
        compose.onNodeWithText(address).performClick()
        // Tapping the address pairs the machine; the equipment screen, still running, reflects
        // this by hiding its pairing prompt.
        waitUntil { !equipment.findViewById<View>(R.id.equipment_pair_bluetooth).isVisible }
        val confirmation = Robolectric.buildActivity(DeviceUpdateConfirmationActivity::class.java,
            next(select, DeviceUpdateConfirmationActivity::class.java)).setup().also(started::add).get()
        // Save is called on the view model directly; the result is either a started activity or an
        // alert dialog.
        confirmation.viewModel.onUpdateSaveClicked()
        // If an alert shows up instead, its message is thrown as the failure so the cause appears
        // in the report.
        waitUntil { shadowOf(confirmation).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog?)?.let { throw AssertionError(shadowOf(it).message.toString()) }
        val connected = next(confirmation, ConnectConfirmationActivity::class.java)
        // The confirmation screen is told that it runs in the update flow.
        assertTrue(connected.getBooleanExtra(ConnectConfirmationActivity.EXTRA_IS_UPDATE_FLOW, false))
        // The saved equipment JSON now holds the machine's serial.
        assertTrue(EquipmentServer.getEquipment(SignInService.currentSession!!.idToken).data!!.contains("\"serial\":\"23211234567\""))

        val done = Robolectric.buildActivity(ConnectConfirmationActivity::class.java, connected).setup().also(started::add).get()
        // Completing pairing leads to the mask splash and sets the paired flag in the app
        // preferences.
        done.viewModel.onPairingComplete()
        next(done, MaskSelectionSplashActivity::class.java)
        assertTrue(RMONApplication.instance.getSharedPreferences("com.dorvedor.mon.app.preferences", 0)
            .getBoolean("com.dorvedor.mon.app.preferences.as11_has_been_paired", false))
    }

    /**
     * A machine with an empty serial on the shared Bluetooth repository makes the confirmation
     * screen show its no-serial alert; confirming the alert returns to device selection.
     */
    @Test
    fun aMachineWithoutSerialShowsTheAlertBackToSelectDevice() {
        (RMONApplication.getAppComponent().sharedRepository(SharedId.BLUETOOTH) as RadBluetoothSharedRepository).connectedMachine =
            MyEquipmentData.FgDevice("", DeviceSeries.air11, DeviceFamily.airSense, "Sleep machine S11")
        val confirmation = Robolectric.buildActivity(DeviceUpdateConfirmationActivity::class.java).setup().also(started::add).get()
        // The alert is already up right after setup, so no waiting is needed.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(confirmation.getString(R.string.com_dorvedor_refactor_no_serial_number_collected), shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        next(confirmation, SelectDeviceActivity::class.java)
    }

    @Test
    fun manualEntryFindsTheMachineOnlyWithElevenAndThreeDigits() {
        val entry = Robolectric.buildActivity(DeviceInputActivity::class.java).setup().also(started::add).get()
        shown("Find my machine")
        // The first text field is the serial number and the second is the device number.
        val (serial, device) = compose.onAllNodes(hasSetTextAction()).let { it[0] to it[1] }
        // A ten-digit serial with a three-digit device number leaves the button disabled.
        serial.performTextReplacement("2321123456")
        device.performTextReplacement("101")
        compose.onNodeWithTag("PrimaryButton").assertIsNotEnabled()
        // Thirteen characters with a letter are accepted; the stored serial checked below shows
        // the field keeps 23211234567 from them.
        serial.performTextReplacement("23211234567x9")
        compose.onNodeWithTag("PrimaryButton").assertIsEnabled().performClick()
        next(entry, DeviceUpdateConfirmationActivity::class.java)
        assertEquals("23211234567", (RMONApplication.getAppComponent().sharedRepository(SharedId.BLUETOOTH) as RadBluetoothSharedRepository)
            .connectedMachine!!.serial)
    }
}
