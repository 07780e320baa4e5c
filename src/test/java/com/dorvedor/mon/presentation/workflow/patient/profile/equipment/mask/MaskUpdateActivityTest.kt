/*
 * Drives the MaskUpdateActivity wizard, started from MyEquipmentActivity, through its step
 * fragments. The tests cover a house-brand mask with fit questions, another brand's mask, a failed
 * questions fetch, requests that fail while signed out, a mask that goes to the frame step instead
 * of the size step, and back from the first step with no mask. startFromMyEquipment follows the
 * update-mask tap into a separately built wizard and waits for its mask data. view and row wait
 * for the current step's widgets, and choose picks a dialog entry and checks that the dialog
 * closed.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvedor.backend.AccountServer
import com.dorvedor.backend.EquipmentServer
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.workflow.authentication.login.LoginActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.MyEquipmentActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask.magnets.MaskMagnetInformationActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MaskUpdateActivityTest {
    /**
     * Kept as a controller so a test can pause and resume the equipment screen and then read the
     * refreshed mask name.
     */
    private lateinit var equipment: ActivityController<MyEquipmentActivity>
    private lateinit var wizard: MaskUpdateActivity

    @Before
    fun setUp() {
        SignInService.reset()
        AccountServer.reset()
        EquipmentServer.reset()
        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
    }

    @Test
    fun aDorvedorMaskWithQuestionsIsSavedAndShownInMyEquipment() {
        startFromMyEquipment()
        view<MaskWizardStartFragment>(R.id.button).performClick()
        // Row 0 opens the model dialog, and a model name is picked from it.
        choose(view<MaskWizardDorvedorFragment>(R.id.rcr_content), 0, "Cradle N3")
        view<MaskWizardDorvedorFragment>(R.id.btn_next).performClick()
        view<MaskWizardCushionFragment>(R.id.air_fit_select_btn).performClick()
        view<MaskWizardCushionFragment>(R.id.next_btn).performClick()
        // Taps the size at position 1 in the size list.
        row(view<MaskWizardSizeFragment>(R.id.sizes_list), 1).findViewById<View>(R.id.mSizeCircleText).performClick()
        view<MaskWizardSizeFragment>(R.id.select_button).performClick()
        choose(view<MaskWizardFrameFragment>(R.id.recycler_view), 0, "Standard")
        view<MaskWizardFrameFragment>(R.id.button).performClick()

        assertEquals("Cradle N3", view<MaskWizardCompletedFragment>(R.id.tv_model_name).let { (it as TextView).text.toString() })
        assertEquals(View.VISIBLE, view<MaskWizardCompletedFragment>(R.id.tv_magnet_educational_link).visibility)
        view<MaskWizardCompletedFragment>(R.id.tv_magnet_educational_link).performClick()
        assertEquals(MaskMagnetInformationActivity::class.java.name, shadowOf(wizard).nextStartedActivity.component!!.className)
        view<MaskWizardCompletedFragment>(R.id.btn_next).performClick()
        assertEquals("How does the mask fit?", (view<MaskWizardQuestionsFragment>(R.id.question_text) as TextView).text.toString())
        // The first question takes option 0 and the second takes option 1. The server then holds
        // them as fit-good and comfort-no under their question keys.
        row(view<MaskWizardQuestionsFragment>(R.id.recycler_view), 0).performClick()
        view<MaskWizardQuestionsFragment>(R.id.next_button).performClick()
        waitUntil { (view<MaskWizardQuestionsFragment>(R.id.question_text) as TextView).text.toString() == "Is the mask comfortable?" }
        row(view<MaskWizardQuestionsFragment>(R.id.recycler_view), 1).performClick()
        view<MaskWizardQuestionsFragment>(R.id.next_button).performClick()

        // Finishing and the two stored answers are awaited together, since they may complete in
        // either order.
        waitUntil { wizard.isFinishing && EquipmentServer.submittedAnswers("alex.morgan@example.com").size == 2 }
        assertEquals(mapOf("fit" to "fit-good", "comfort" to "comfort-no"), EquipmentServer.submittedAnswers("alex.morgan@example.com"))
        // Pausing and resuming the equipment screen must show the newly saved model.
        equipment.pause().resume()
        assertEquals("Cradle N3", equipment.get().findViewById<TextView>(R.id.equipment_mask_name).text.toString())
    }

    @Test
    fun anotherBrandsMaskIsSavedWithoutDorvedorSteps() {
        startFromMyEquipment()
        // Setting the attachment row to Other sends the wizard to MaskWizardOtherFragment instead
        // of the brand steps.
        choose(view<MaskWizardStartFragment>(R.id.recycler_attachments), 0, "Other")
        view<MaskWizardStartFragment>(R.id.button).performClick()
        choose(view<MaskWizardOtherFragment>(R.id.recycler_view), 0, "Nordlys")
        choose(view<MaskWizardOtherFragment>(R.id.recycler_view), 1, "Aurora Full")
        view<MaskWizardOtherFragment>(R.id.button).performClick()

        assertEquals("Nordlys", (view<MaskWizardCompletedFragment>(R.id.tv_manufacturer_name) as TextView).text.toString())
        assertEquals("Add to my masks", (view<MaskWizardCompletedFragment>(R.id.btn_next) as TextView).text.toString())
        view<MaskWizardCompletedFragment>(R.id.btn_next).performClick()
        waitUntil { wizard.isFinishing }
        // The stored equipment JSON must contain the chosen model's code.
        assertTrue(EquipmentServer.getEquipment(SignInService.currentSession!!.idToken).data!!.contains("\"code\":\"NL-AF\""))
    }

    @Test
    fun aFailedQuestionsFetchStillShowsTheConfirmation() {
        startFromMyEquipment()
        // Drives the view model directly: it picks the brand and a model, then signs out so the
        // questions fetch fails. The confirmation must still show the model, with an empty
        // question list and the "Add to my masks" button.
        val viewModel = wizard.getBaseViewModel()
        viewModel.onBrandSelected(true)
        viewModel.onFamilySelected("Cradle N3")
        SignInService.signOut()
        viewModel.onProcessedUpdateResponse("en")
        assertEquals("Cradle N3", (view<MaskWizardCompletedFragment>(R.id.tv_model_name) as TextView).text.toString())
        assertTrue(viewModel.maskQuestions.isEmpty())
        assertEquals("Add to my masks", (view<MaskWizardCompletedFragment>(R.id.btn_next) as TextView).text.toString())
    }

    @Test
    fun failedRequestsLeaveTheWizardFreeForTheNextOne() {
        startFromMyEquipment()
        val viewModel = wizard.getBaseViewModel()
        SignInService.signOut()
        viewModel.submitMaskAnswers()
        // The failed submit is seen only through its analytics log entry, which is read from
        // Robolectric's ShadowLog.
        waitUntil { ShadowLog.getLogsForTag("analytics").any { it.msg.startsWith("mask_answers_submit_failed") } }
        // signed out, the catalogue is not asked for and shows no progress
        viewModel.reloadAssets("en") {}
        ShadowLooper.idleMainLooper()
        // The signed-out reload must leave no loading state behind.
        assertFalse(viewModel.isLoading())

        SignInService.signIn("alex.morgan@example.com", "Sleep-well-1", "device")
        var reloaded = false
        // After signing in again, a reload must reach its callback.
        viewModel.reloadAssets("en") { reloaded = true }
        waitUntil { reloaded }
    }

    @Test
    fun aMaskWithFrameSizesButNoCushionSizesShowsTheFrameStep() {
        startFromMyEquipment()
        view<MaskWizardStartFragment>(R.id.button).performClick()
        // This model has frame sizes but no cushion sizes, so the frame step is added and no size
        // step is.
        choose(view<MaskWizardDorvedorFragment>(R.id.rcr_content), 0, "Full Face F3")
        view<MaskWizardDorvedorFragment>(R.id.btn_next).performClick()
        waitUntil { wizard.supportFragmentManager.findFragmentByTag(MaskWizardFrameFragment::class.java.simpleName) != null }
        assertNull(wizard.supportFragmentManager.findFragmentByTag(MaskWizardSizeFragment::class.java.simpleName))
    }

    @Test
    fun backAtTheFirstStepWithoutAMaskOffersToLogOut() {
        // Deleting the seeded mask leaves the account with no mask. Back on the first step then
        // shows the "Set up your mask" dialog, whose negative button logs out and starts
        // LoginActivity from the application.
        EquipmentServer.deleteMask(SignInService.currentSession!!.idToken, "DorveDor", "P10")
        startFromMyEquipment()
        wizard.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Set up your mask", shadowOf(dialog).title.toString())
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitUntil { SignInService.currentSession == null }
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    private fun startFromMyEquipment() {
        equipment = Robolectric.buildActivity(MyEquipmentActivity::class.java).setup()
        val screen = equipment.get()
        // Waits for a non-empty device name, so the update-mask row belongs to a loaded screen.
        waitUntil { screen.findViewById<TextView>(R.id.equipment_device_name)?.text?.isNotEmpty() == true }
        screen.findViewById<View>(R.id.equipment_update_mask).performClick()
        // The wizard start is posted, so the looper is idled before reading the started intent.
        ShadowLooper.idleMainLooper()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MaskUpdateActivity::class.java.name, next.component!!.className)
        wizard = Robolectric.buildActivity(MaskUpdateActivity::class.java, next).setup().get()
        // The wizard is only used once its mask data has loaded and no load is in progress.
        waitUntil { wizard.getBaseViewModel().hasLoadedMaskData() && !wizard.getBaseViewModel().isLoading() }
    }

    /** The view of the wizard step's fragment, once the step is shown. */
    private inline fun <reified T : Fragment> view(id: Int): View {
        var found: View? = null
        waitUntil {
            // lastOrNull takes the most recent fragment of type T, so a step shown more than once
            // gives the current instance. Because the wait requires isEnabled, a view that stays
            // disabled makes waitUntil time out.
            found = wizard.supportFragmentManager.fragments.lastOrNull { it is T }?.view?.findViewById(id)
            found?.isEnabled == true
        }
        return found!!
    }

    private fun row(list: View, position: Int): View {
        var row: View? = null
        // findViewHolderForAdapterPosition returns null until the row is bound, so the lookup is
        // polled.
        waitUntil { row = (list as RecyclerView).findViewHolderForAdapterPosition(position)?.itemView; row != null }
        return row!!
    }

    /** Taps the list's row and picks choice in its dialog, which is then the only one and closed. */
    private fun choose(list: View, position: Int, choice: String) {
        row(list, position).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val adapter = dialog.listView.adapter
        // Entries are matched by the adapter item's toString. first throws NoSuchElementException
        // if choice is not offered.
        shadowOf(dialog).clickOnItem((0 until adapter.count).first { adapter.getItem(it).toString() == choice })
        ShadowLooper.idleMainLooper()
        // After the pick, no dialog may still be showing.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }
}
