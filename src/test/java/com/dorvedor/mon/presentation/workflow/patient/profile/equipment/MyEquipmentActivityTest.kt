package com.dorvedor.mon.presentation.workflow.patient.profile.equipment

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.widget.TextView
import com.dorvedor.backend.AccountServer
import com.dorvedor.backend.EquipmentServer
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.patient.profile.UserProfileActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MyEquipmentActivityTest {

    @Before
    fun setUp() {
        SignInService.reset()
        AccountServer.reset()
        EquipmentServer.reset()
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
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
