/*
 * Shows the splash content for mask selection: a single button that opens MaskUpdateActivity. Its
 * caption depends on whether the shared view model already has a mask. The view model comes from
 * the hosting activity's store, so it is the same instance the splash activity checks on back
 * press.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask.splashscreen

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import binding.BindingFragment
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask.MaskUpdateActivity
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask.MaskUpdateViewModel
import databinding.MaskSelectionSplashBinding

class MaskSelectionSplashFragment : Fragment(), BindingFragment<MaskSelectionSplashBinding> by BindingHolder() {

    // Shares the view model store of the hosting activity when there is one
    private val maskUpdateViewModel by viewModels<MaskUpdateViewModel>(
        ownerProducer = { activity ?: this },
        extrasProducer = { defaultViewModelCreationExtras },
    ) {
        MaskUpdateViewModel.Factory
    }

    companion object {
        @JvmStatic
        fun newInstance() = MaskSelectionSplashFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inside the block, button resolves against the inflated binding, so the caption and click
        // handler are set once, when the view is created.
        return initBinding(
            MaskSelectionSplashBinding.inflate(inflater),
            this,
            MaskSelectionSplashFragment::class.simpleName
        ) {
            // The caption is chosen once per view creation. For example, hasMask() true shows the
            // update caption and false shows the set-up caption; it is not refreshed later while
            // this view exists.
            val buttonText: String = if (maskUpdateViewModel.hasMask()) {
                RMONApplication.getString(R.string.action_update_mask)
            } else {
                RMONApplication.getString(R.string.action_set_up_mask)
            }

            button.text = buttonText
            button.setOnClickListener {
                // Opens the mask editor; this screen is not finished here.
                startActivity(Intent(activity, MaskUpdateActivity::class.java))
            }
        }
    }
}
