/*
 * Hosts the mask selection splash screen. It builds a collapsible-toolbar layout from
 * MaskUpdateBinding, then places a MaskSelectionSplashFragment in it on first creation. The
 * activity and its fragment share one MaskUpdateViewModel. The activity hands that view model to
 * its base class and checks it on back press, ignoring the press while loading and offering logout
 * when no mask is set.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask.splashscreen

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import base.BaseViewModel
import binding.BindingFragment
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask.MaskUpdateViewModel
import databinding.MaskUpdateBinding
import dialog.showAlertDialog

class MaskSelectionSplashActivity : BaseActivity(), BindingFragment<MaskUpdateBinding> by BindingHolder() {

    private val maskUpdateViewModel: MaskUpdateViewModel by viewModels {
        MaskUpdateViewModel.Factory
    }

    override fun getBaseViewModel(): BaseViewModel<*> {
        return maskUpdateViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUI()
        // Only on first creation; on recreation, showing the fragment again could add a second
        // copy next to the one brought back with the saved state.
        if (savedInstanceState == null) {
            showFragmentInBaseActivity(MaskSelectionSplashFragment.newInstance())
        }
    }

    override fun onHandleBackPress() {
        // A null progress state counts as not loading. While loading, the back press is ignored
        // entirely.
        val isLoading = maskUpdateViewModel.progressViewState.value?.isLoading ?: false
        if (isLoading) return

        if (maskUpdateViewModel.hasMask()) {
            super.onHandleBackPress()
        } else {
            // Without a mask the user is offered to log out instead of going back
            showAlertDialog(
                title = getString(R.string.txt_want_to_continue),
                message = getString(R.string.txt_logout_description),
                onPositiveAction = { maskUpdateViewModel.logout() },
                positiveButtonCaption = getString(R.string.txt_logout),
            )
        }
    }

    /**
     * Left empty, so no server call is repeated from this screen.
     */
    override fun remakeServerCall() { }

    private fun setupUI() {
        val binding = initBinding(
            MaskUpdateBinding.inflate(layoutInflater),
            this,
            MaskSelectionSplashActivity::class.simpleName
        )
        setContentView(
            NavigationType.COLLAPSIBLE_TOOLBAR,
            binding.rootView
        )

        // If there is no collapsible toolbar layout, the title and white colors are not applied.
        collapsibleToolbarLayout?.apply {
            this.title = resources.getString(R.string.patient_mask_update_flow_header)
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            setStatusBarScrimColor(ContextCompat.getColor(context, R.color.white))
        }

        // Light status bar styling, which pairs with the white toolbar and scrim colors set just
        // above.
        setStatusBarLightTheme()
        binding.divider.visibility = View.GONE
    }
}
