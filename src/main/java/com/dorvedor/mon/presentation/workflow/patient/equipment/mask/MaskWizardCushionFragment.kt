/*
 * Drives the cushion step of the mask wizard: it sets a video source and small and large cushion
 * images, and wires clicks to listener objects that receive this fragment. It reads and observes
 * selectionState and progressViewState on the MaskUpdateViewModel in the activity's store, which
 * is the same instance the completed screen reads. All setup happens in onCreateView, and only
 * while an activity is attached.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask

import Jd.CushionBinding
import Jd.CushionNextClick
import Jd.CushionProgressObserver
import Jd.CushionSizeClick
import Jd.CushionTypeClick
import Jd.CushionTypeSelection
import Jd.CushionVideoSource
import Kb.MaskWizardCushionBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import com.dorvedor.mon.data.objects.MaskData
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication

class MaskWizardCushionFragment: Fragment() {
    /**
     * Resolved from application resources when the fragment object is constructed, not each time a
     * view is created.
     */
    val smallCushionSize: Float = RMONApplication.instance.resources.getDimension(2131165902)
    val largeCushionSize: Float = RMONApplication.instance.resources.getDimension(2131165903)
    val selectedColor: Int = RMONApplication.instance.getColor(2131099694)
    val unselectedColor: Int = RMONApplication.instance.getColor(2131099931)

    val bindingHolder = BindingHolder<MaskWizardCushionBinding>()

    // Uses the activity's view model store while attached, the fragment's own otherwise
    private val viewModel: MaskUpdateViewModel by ViewModelLazy(
        MaskUpdateViewModel::class,
        { activity?.viewModelStore ?: viewModelStore },
        MaskWizardCushionViewModelSupplier,
        { defaultViewModelCreationExtras }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return bindingHolder.initBinding(MaskWizardCushionBinding.inflate(inflater, null, false), this, MaskWizardCushionFragment::class.simpleName) {
                // With no activity, nothing is bound or observed, and the inflated view is
                // returned as it is.
                if (activity != null) {
                    bindingHolder.withBinding(CushionBinding)

                    // Both observers are tied to viewLifecycleOwner, so they end with the view
                    // rather than with the fragment.
                    viewModel.selectionState.observe(viewLifecycleOwner, Observer(CushionVideoCallback(this@MaskWizardCushionFragment)))
                    viewModel.progressViewState.observe(viewLifecycleOwner, CushionProgressObserver(0, this@MaskWizardCushionFragment))

                    // The path is null when no family is selected, and selectionState must already
                    // hold a value at this point.
                    bindingHolder.withBinding(CushionVideoSource(viewModel.selectionState.requireValue().maskFamily?.cushionTypeVideopath, true, this@MaskWizardCushionFragment))
                    smallCushionImage.fillCircle = false
                    largeCushionImage.fillCircle = false

                    // Both images use the same isN30iFamily check, so the two images always switch
                    // together.
                    smallCushionImage.setImageResource(if (viewModel.isN30iFamily()) 2131231362 else 2131231361)
                    largeCushionImage.setImageResource(if (viewModel.isN30iFamily()) 2131231364 else 2131231363)

                    smallCushionType.setOnClickListener(CushionSizeClick(this@MaskWizardCushionFragment, 0))
                    largeCushionType.setOnClickListener(CushionTypeClick(this@MaskWizardCushionFragment))
                    nextButton.setOnClickListener(CushionNextClick(this@MaskWizardCushionFragment, 0))
                    // A missing model or cushionType passes null as the initial selection instead
                    // of calling fromValue.
                    bindingHolder.withBinding(CushionTypeSelection(viewModel.selectionState.requireValue().maskModel?.cushionType?.let { MaskData.Manufacturer.Family.Model.CushionType.fromValue(it) },
                        this@MaskWizardCushionFragment))
                }
            }
    }

    companion object {
        /**
         * Exposed to Java as a static field and built from the package name when the companion is
         * first initialized.
         */
        @JvmField
        val CUSHION_VIDEO_URI = "android.resource://${RMONApplication.instance.packageName}/raw/cushion_type_compare_f20"
    }
}
