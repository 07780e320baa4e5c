/*
 * Shows the mask magnet information screen by hosting a MaskMagnetInformationFragment inside a
 * ScoreDetailsBinding layout. onCreate gets the activity-scoped view model, inflates the layout
 * and then adds the fragment. The fragment looks up that same view model through the activity, so
 * the lookup here comes before the fragment is shown. Whether the intent carries a transition type
 * decides the styling. Without one, the screen slides up from the bottom, gets a white toolbar and
 * logs a learn-more click. With one, it gets a blue toolbar and no slide.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask.magnets

import android.os.Bundle
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import binding.BindingFragment
import gc.ScoreDetailsBinding
import viewmodel.ActivityViewModelLookup

class MaskMagnetInformationActivity : BaseActivity(),
    BindingFragment<ScoreDetailsBinding> by BindingHolder() {

    override fun remakeServerCall() {
    }

    private var maskMagnetInformationFragment: MaskMagnetInformationFragment? = null

    private lateinit var maskMagnetInformationViewModel: MaskMagnetInformationViewModel

    override fun getBaseViewModel(): MaskMagnetInformationViewModel = maskMagnetInformationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        maskMagnetInformationViewModel = ActivityViewModelLookup.get(
            this,
            MaskMagnetInformationViewModel::class.java
        )
        setupUi()
        // This check depends only on the intent, not on the saved state, so the learn-more event
        // is logged again when the activity is recreated.
        if (getTransitionTypeFromIntent() == null) {
            maskMagnetInformationViewModel.logMaskMagnetClickLearnMore()
        }
        if (savedInstanceState == null || maskMagnetInformationFragment == null) {
            showFragmentInBaseActivity(MaskMagnetInformationFragment().also { maskMagnetInformationFragment = it })
            if (getTransitionTypeFromIntent() == null) {
                overridePendingTransition(R.anim.bottom_in_fast, R.anim.empty_animation)
                setWhiteToolbarWithTitle(R.string.mask_magnet_icon_tap_heading)
            } else {
                setBlueToolbarWithTitle(R.string.mask_magnet_icon_tap_heading)
            }
        }
    }

    private fun setupUi() {
        setContentView(
            initBinding(
                ScoreDetailsBinding.inflate(
                    layoutInflater
                ), this, MaskMagnetInformationActivity::class.simpleName, null
            )
        )
        showBackArrow()
    }

    override fun onHandleBackPress() {
        super.onHandleBackPress()
        // Mirrors the opening animation, so the screen slides back down only when it slid up on
        // entry.
        if (getTransitionTypeFromIntent() == null) {
            overridePendingTransition(R.anim.empty_animation, R.anim.bottom_out_fast)
        }
    }
}
