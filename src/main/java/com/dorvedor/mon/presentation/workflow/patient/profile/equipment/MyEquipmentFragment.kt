/*
 * Shows the patient's machine and mask, and turns button taps into Action values on a view model
 * shared with the host activity. Equipment is requested only when the view model has none loaded,
 * so a recreated view reuses what was loaded. Each progress state toggles the spinner. A
 * successful response redraws the equipment and hands its notifications to the view model, while a
 * failed one goes to the host's patient error handling. The screen is also redrawn on every
 * resume.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.squareup.picasso.Picasso

/**
 * My equipment: the patient's machine and mask, with the actions on them. The actions go to the
 * activity through the view model.
 */
class MyEquipmentFragment : Fragment(R.layout.fragment_my_equipment) {
    /**
     * The view model is scoped to the activity, so the activity and its other fragments see the
     * same instance and the same actions.
     */
    private val viewModel: MyEquipmentViewModel by activityViewModels { MyEquipmentViewModel.Factory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.equipment_update_device).setOnClickListener { viewModel.setValue(MyEquipmentViewModel.Action.UpdateDevice) }
        view.findViewById<View>(R.id.equipment_pair_bluetooth).setOnClickListener { viewModel.setValue(MyEquipmentViewModel.Action.PairBluetooth) }
        view.findViewById<View>(R.id.equipment_update_mask).setOnClickListener { viewModel.setValue(MyEquipmentViewModel.Action.UpdateMask) }
        view.findViewById<View>(R.id.equipment_refresh).setOnClickListener { viewModel.setValue(MyEquipmentViewModel.Action.Refresh) }

        viewModel.getProgressViewState().observe(viewLifecycleOwner) { state ->
            view.findViewById<View>(R.id.equipment_progress).isVisible = state.isLoading
            // States without a response change only the spinner.
            val response = state.response ?: return@observe
            // A failure is handled by the host, which must be a BaseActivity or the cast below
            // throws.
            if (response.isSuccessful) {
                showEquipment(view)
                response.content?.let { viewModel.handleNotifications(it.notifications) }
            } else {
                (activity as BaseActivity).handlePatientError(response)
            }
        }
        // The pair button shows only while the machine is not ready.
        viewModel.isDeviceReady().observe(viewLifecycleOwner) { ready ->
            view.findViewById<View>(R.id.equipment_pair_bluetooth).isVisible = !ready
        }
        if (viewModel.getLoadedEquipment() == null) viewModel.requestGetEquipment()
    }

    override fun onResume() {
        super.onResume()
        // The mask wizard changes the shared equipment, so it is shown again on return.
        view?.let { showEquipment(it) }
    }

    private fun showEquipment(view: View) {
        val device = viewModel.getCurrentDevice()
        view.findViewById<TextView>(R.id.equipment_device_name).text = device?.localizedName
        view.findViewById<TextView>(R.id.equipment_device_serial).text = device?.let { getString(R.string.equipment_serial, it.serial) }
        view.findViewById<TextView>(R.id.equipment_device_last_sleep).text =
            device?.let { getString(R.string.equipment_last_sleep, it.getRelativeLastSleepReportTime()) }
        // Picasso rejects an empty path, so an empty image URL skips loading and the view keeps
        // its previous image.
        device?.getDeviceImageUrl()?.takeIf { it.isNotEmpty() }?.let { Picasso.get().load(it).into(view.findViewById<ImageView>(R.id.equipment_device_image)) }

        val mask = viewModel.getLoadedEquipment()?.lastMask
        view.findViewById<TextView>(R.id.equipment_mask_name).text = mask?.localizedName ?: getString(R.string.equipment_no_mask)
        // With no mask, the name says so and the button offers setup instead of update.
        view.findViewById<TextView>(R.id.equipment_update_mask).setText(if (mask != null) R.string.action_update_mask else R.string.action_set_up_mask)
        mask?.getMaskImageUrl()?.takeIf { it.isNotEmpty() }?.let { Picasso.get().load(it).into(view.findViewById<ImageView>(R.id.equipment_mask_image)) }
    }
}
