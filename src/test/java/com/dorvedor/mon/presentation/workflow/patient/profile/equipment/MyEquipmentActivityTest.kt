/*
 * Tests the equipment screen reached from the profile hub. The tests cover the seeded machine and
 * mask, a refresh while offline, a second account after logging out, and that account's virtual
 * coach card. setUp resets the sign-in, account and equipment objects and signs in the first
 * seeded account. openFromHub is the shared path in: tap the hub row, check the intent, build
 * MyEquipmentActivity from it, and wait for the device name. tearDown idles the main looper after
 * every test.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dorvedor.backend.AccountServer
import com.dorvedor.backend.EquipmentServer
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.pacific.virtualcoach.card.VCEngagementCardActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.UserProfileActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MyEquipmentActivityTest {
    /**
     * Only the coach card test reads Compose nodes through this rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        SignInService.reset()
        AccountServer.reset()
        EquipmentServer.reset()
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
    }

    @After
    fun tearDown() {
        // Compose's UI dispatcher stalls for good if the end of a test drops its queued dispatch.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theHubsRowShowsTheSeededMachineAndMask() {
        val equipment = openFromHub()
        assertEquals("Serial number: 23201234567", equipment.findViewById<TextView>(R.id.equipment_device_serial).text.toString())
        assertEquals("Pillows P10", equipment.findViewById<TextView>(R.id.equipment_mask_name).text.toString())
        assertEquals("Update my mask", equipment.findViewById<TextView>(R.id.equipment_update_mask).text.toString())
    }

    @Test
    fun refreshWithoutNetworkShowsTheOfflineError() {
        val equipment = openFromHub()
        // The shadow connectivity manager reports no active network, and then the mask is deleted
        // on the server. The final check expects the old mask name still shown beside the offline
        // message.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setDefaultNetworkActive(false)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        EquipmentServer.deleteMask(SignInService.currentSession!!.idToken, "DorveDor", "P10")

        equipment.findViewById<TextView>(R.id.equipment_refresh).performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("You are offline. Connect to the internet and try again.", shadowOf(dialog).message.toString())
        assertEquals("Pillows P10", equipment.findViewById<TextView>(R.id.equipment_mask_name).text.toString())
    }

    @Test
    fun aSecondAccountAfterTheHubsLogOutSeesItsOwnEquipment() {
        // The first account's equipment is loaded before logging out, so the later checks show
        // what the second account sees afterwards.
        openFromHub()
        val hub = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
        waitUntil { hub.findViewById<TextView>(R.id.profile_log_out) != null }
        hub.findViewById<TextView>(R.id.profile_log_out).performClick()
        // Idling shows the logout confirmation dialog before its positive button is pressed.
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { SignInService.currentSession == null }
        // Takes the activity the hub started on logout off its queue.
        shadowOf(hub).nextStartedActivity
        SignInService.signIn("riley.quinn@example.com", "Sleep-well-4", "device")

        val equipment = Robolectric.buildActivity(MyEquipmentActivity::class.java).setup().get()
        // For this account the screen starts another activity once it has loaded. Waiting for that
        // start marks the load as done before the empty serial and the no-mask text are checked.
        waitUntil { shadowOf(equipment).peekNextStartedActivity() != null }
        assertEquals("", equipment.findViewById<TextView>(R.id.equipment_device_serial).text.toString())
        assertEquals("No mask yet", equipment.findViewById<TextView>(R.id.equipment_mask_name).text.toString())
    }

    @Test
    fun theVirtualCoachCardShowsTheSeededNotificationAndDoneReturns() {
        // The second account signs in on top of the session made in setUp.
        SignInService.signIn("riley.quinn@example.com", "Sleep-well-4", "device")
        val equipment = Robolectric.buildActivity(MyEquipmentActivity::class.java).setup().get()
        waitUntil { shadowOf(equipment).peekNextStartedActivity() != null }
        val next = shadowOf(equipment).nextStartedActivity
        assertEquals(VCEngagementCardActivity::class.java.name, next.component!!.className)
        val card = Robolectric.buildActivity(VCEngagementCardActivity::class.java, next).setup().get()
        compose.onNodeWithText("Meet your virtual coach").assertExists()
        compose.onNodeWithText("Your coach has tips for your first nights with your new equipment.").assertExists()
        compose.onNodeWithText("Done").performClick()
        // Tapping Done finishes the card.
        assertTrue(card.isFinishing)
    }

    /**
     * Fails at the assert if the hub row starts any screen other than MyEquipmentActivity. It
     * returns only once the seeded device name is drawn.
     */
    private fun openFromHub(): MyEquipmentActivity {
        val hub = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
        waitUntil { hub.findViewById<TextView>(R.id.profile_my_equipment) != null }
        hub.findViewById<TextView>(R.id.profile_my_equipment).performClick()
        val next = shadowOf(hub).nextStartedActivity
        assertEquals(MyEquipmentActivity::class.java.name, next.component!!.className)
        val equipment = Robolectric.buildActivity(MyEquipmentActivity::class.java, next).setup().get()
        waitUntil { equipment.findViewById<TextView>(R.id.equipment_device_name)?.text?.toString() == "Sleep machine S11" }
        return equipment
    }
}
