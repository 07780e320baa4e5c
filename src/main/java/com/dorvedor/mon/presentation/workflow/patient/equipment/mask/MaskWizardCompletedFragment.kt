/*
 * Shows the last mask wizard step: the chosen manufacturer and model, a continue button whose
 * label depends on pending questions and the model's setup extras, and an optional magnet
 * disclaimer. The MaskUpdateViewModel is looked up by class in the activity's store, so this
 * screen shares one instance with other screens that use that store. onCreateView fills the view,
 * and onResume logs the screen.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask

import Jd.CompletedDoneClick
import Jd.CompletedBackClick
import Jd.CompletedBindingInit
import Kb.MaskWizardCompletedBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import com.dorvedor.mon.adapter.tools.select
import com.dorvedor.mon.data.controller.ComfortTrackerScreenNames
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.ContextSelector
import com.dorvedor.mon.presentation.ui.base.RMONApplication

class MaskWizardCompletedFragment : Fragment() {

    /**
     * Owns the view binding; initBinding runs the lambda below with the binding as receiver, so
     * its views are referenced directly.
     */
    val bindingHolder = BindingHolder<MaskWizardCompletedBinding>()

    // Uses the activity's view model store while attached, the fragment's own otherwise
    val viewModel: MaskUpdateViewModel by ViewModelLazy(
        MaskUpdateViewModel::class,
        { activity?.viewModelStore ?: viewModelStore },
        MaskUpdateViewModelSupplier,
        { defaultViewModelCreationExtras }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return bindingHolder.initBinding(MaskWizardCompletedBinding.inflate(inflater, null, false), this, MaskWizardCompletedFragment::class.simpleName) {
                // Read once while the view is built; later selection changes are not observed
                // here.
                val selectionState = viewModel.selectionState.requireValue()
                maskText.text = selectionState.manufacturer?.manufacturerName
                maskModelText.text = selectionState.maskModel?.modelName

                // Example: with no pending questions, extras containing pillowConfigOptimization
                // give 2131951943 and anything else gives 2131952187; any pending question also
                // gives 2131951943.
                val callText = if (viewModel.pendingQuestions.isEmpty()) {
                    if (viewModel.selectionState.requireValue().maskModel?.maskSetupExtras?.contains("pillowConfigOptimization") == true)
                        RMONApplication.get(2131951943)
                    else
                        RMONApplication.get(2131952187)
                } else {
                    RMONApplication.get(2131951943)
                }
                continueButton.text = callText
                continueButton.setOnClickListener(CompletedDoneClick(this@MaskWizardCompletedFragment))
                backButton.setOnClickListener(CompletedBackClick(this@MaskWizardCompletedFragment, 0))
                // A null metadata state or a null flag still shows the disclaimer; only an
                // explicit false hides it.
                if (selectionState.containsMagnets
                    && viewModel.featureMetadata.maskMetadataState.value?.showMaskMagneticEducationalMaterials != false) {
                    // Every call in this chain is null-safe, so the tooltip can be skipped while
                    // the button below is still made visible.
                    ContextSelector.requireValue(this@MaskWizardCompletedFragment)?.select()?.show(
                        maskDisclaimerButton,
                        getString(2131952849)
                    )
                    maskDisclaimerButton.visibility = View.VISIBLE
                }

                bindingHolder.withBinding(CompletedBindingInit(selectionState))
            }
    }

    override fun onResume() {
        super.onResume()
        activity
        // Runs on every resume, so coming back to this screen logs MASK_COMPLETED again.
        viewModel.logScreenName(this, ComfortTrackerScreenNames.MASK_COMPLETED)
    }

}
