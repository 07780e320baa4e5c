/*
 * Shows the last step of a mask selection flow. It reads the mask already chosen in
 * MaskUpdateViewModel, fills in the manufacturer and model names, and loads the mask picture with
 * a progress indicator. Both buttons hand control back to the view model. A link to magnet
 * information appears only for masks with magnets when the view model enables it. The screen name
 * is logged to analytics on every resume.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import binding.BindingFragment
import com.dorvedor.mon.R
import com.dorvedor.mon.adapter.tools.createLinkFormatter
import com.dorvedor.mon.data.controller.AnalyticsScreenName
import com.dorvedor.mon.data.model.MaskSelectionData
import com.dorvedor.mon.data.net.patient.api.UrlResolver
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.ui.base.createViewModel
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask.magnets.MaskMagnetInformationActivity
import com.squareup.picasso.Picasso
import databinding.MaskWizardCompletedBinding
import imageloading.ProgressImageTarget

class MaskWizardCompletedFragment : Fragment(), BindingFragment<MaskWizardCompletedBinding> by BindingHolder<MaskWizardCompletedBinding>() {

    private val viewModel: MaskUpdateViewModel by createViewModel { MaskUpdateViewModel.Factory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(MaskWizardCompletedBinding.inflate(inflater), this, MaskWizardCompletedFragment::class.simpleName) {

            // selectedMask must be set before this view is created, because a null value throws
            // here.
            val selectedMask = viewModel.selectedMask.value!!

            tvManufacturerName.text = selectedMask.manufacturer?.manufacturerName
            tvModelName.text = selectedMask.maskModel?.modelName

            // If either follow-up step is pending, the button reads as tips; otherwise it reads
            // add-to-my-masks. A click calls the same method whatever the label says.
            btnNext.text = if (viewModel.shouldNavigateToMaskQuestions() || viewModel.shouldNavigateToMaskOptimization()) RMONApplication.getString(R.string.see_top_tips_for_your_mask) else RMONApplication.getString(R.string.add_to_my_masks)
            btnNext.setOnClickListener {
                viewModel.onCompletedMaskOptimization()
            }

            btnStartOver.setOnClickListener {
                viewModel.startOver()
            }

            // Because the flag is compared with true, a null flag counts as false. When the
            // condition fails, the link keeps the visibility from the layout.
            if (selectedMask.containsMagnets && viewModel.showMaskMagneticEducationalMaterials == true) {
                // If the fragment has no context, only the link formatting is skipped. The
                // listener and visibility are still set.
                context?.let {
                    createLinkFormatter(it).applyLink(tvMagnetEducationalLink, getString(R.string.contains_magnetic_component_link))
                }
                tvMagnetEducationalLink.setOnClickListener { startActivity(Intent(it.context, MaskMagnetInformationActivity::class.java)) }
                tvMagnetEducationalLink.visibility = View.VISIBLE
            }

            updateMaskImage(selectedMask)
        }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back to this screen logs it again.
        viewModel.logScreenName(this, AnalyticsScreenName.screenInfoByActivity)
    }

    private fun updateMaskImage(maskSelectionData: MaskSelectionData) {
        requireBinding {
            val imageForFailure = maskSelectionData.placeholderMaskImageId
            val target = ProgressImageTarget(maskWizardCompletedMask, maskWizardCompletedProgressbar)
            val baseUrl = UrlResolver.getBaseUrl()
            // The relative image path is joined to the server base URL.
            val maskImageUrl = StringBuffer(baseUrl).append(maskSelectionData.maskImageUrl).toString()
            // With no path, the placeholder is set directly; Picasso also falls back to it when
            // the load fails.
            if (maskSelectionData.maskImageUrl != null) {
                Picasso.get().load(maskImageUrl).error(imageForFailure).into(target)
            } else {
                maskWizardCompletedMask.setImageResource(imageForFailure)
            }
        }

    }

    companion object {
        @JvmStatic
        fun newInstance() = MaskWizardCompletedFragment()
    }
}
