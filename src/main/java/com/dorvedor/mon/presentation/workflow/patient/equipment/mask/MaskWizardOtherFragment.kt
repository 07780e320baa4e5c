/*
 * Builds the step of the mask wizard where the user picks another manufacturer. onCreateView
 * inflates the layout, checks that three child views exist and wraps them in a binding that it
 * hands to BindingHolder.initBinding. The setup block passed to initBinding fetches the
 * activity-scoped MaskUpdateViewModel and rebuilds a one-row list whose options come from the
 * repository's manufacturer data. It then attaches a MaskWizardAdapter with a vertical layout
 * manager, wires the next button and observes manufacturerState and progressViewState. The
 * viewModel, adapter and items fields are only filled inside that block.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.MaskWizardOtherBinding
import com.dorvedor.mon.R
import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.adapter.model.TextResolver
import com.dorvedor.mon.data.objects.MaskData
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.FragmentContext
import equipment.HintText
import equipment.MaskRepository
import equipment.OtherHintCallback
import equipment.OtherItemCallback
import equipment.OtherItemListener
import equipment.OtherNextClickListener
import equipment.OtherProgressObserver
import listadapter.MaskWizardAdapter
import listitem.ListItem
import listitem.SelectableEditTextItem
import options.SelectionOptions
import viewmodel.ViewModelHelper
import views.ChildViews

/**
 * Wizard step with a single selectable edit-text row whose options are manufacturer names,
 * excluding the one with the DORVEDOR manufacturer id.
 */
class MaskWizardOtherFragment : Fragment() {
    /**
     * Assigned inside the setup block from the activity through ViewModelHelper; if the fragment
     * has no activity at that point it stays null.
     */
    var viewModel: MaskUpdateViewModel? = null
    var adapter: MaskWizardAdapter? = null
    val binding = BindingHolder<MaskWizardOtherBinding>()
    /**
     * Backing list for MaskWizardAdapter; it holds exactly one SelectableEditTextItem once the
     * setup block has run.
     */
    val items = ArrayList<ListItem>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent; the root is later cast to ConstraintLayout to build the
        // binding.
        val view = inflater.inflate(R.layout.mask_wizard_other, null, false)

        // Bind the views of the layout, failing on the first one that is missing
        var missingId = 2131362773
        val nextButton = ChildViews.find(view, 2131362773) as Button?
        if (nextButton != null) {
            // missingId moves forward only after the previous lookup succeeded, so the exception
            // at the end names the view that was not found.
            missingId = 2131362774
            // This view is only checked for presence; it is not passed to the binding.
            if ((ChildViews.find(view, 2131362774) as TextView?) != null) {
                missingId = 2131362775
                val manufacturerList = ChildViews.find(view, 2131362775) as RecyclerView?
                if (manufacturerList != null) {
                    // The binding takes the root, the next button and the manufacturer list in
                    // that order.
                    val otherBinding = MaskWizardOtherBinding(view as ConstraintLayout, nextButton, manufacturerList)
                    return binding.initBinding(otherBinding, this, MaskWizardOtherFragment::class.simpleName) {
                        // With no activity attached, none of the list, button or observer setup
                        // below takes place.
                        activity?.let { activity ->
                            val fragment = this@MaskWizardOtherFragment
                            viewModel = ViewModelHelper.get(activity, MaskUpdateViewModel::class.java)
                            // Cleared first so that running the block again for a recreated view
                            // does not leave two rows.
                            items.clear()

                            val itemCallback = OtherItemCallback(fragment)
                            val hintCallback = OtherHintCallback(fragment)
                            items.add(
                                SelectableEditTextItem(
                                    LayoutType.SELECTABLE_EDIT_TEXT,
                                    TextResolver(
                                        resourceId = R.string.label_mask_wizard_other_title,
                                        context = context
                                    ),
                                    TextResolver(
                                        textProvider = HintText(0, hintCallback)
                                    ),
                                    OtherItemListener(fragment, itemCallback),
                                    SelectionOptions(
                                        viewModel?.let { model ->
                                            val repository = model.repository as MaskRepository
                                            // Null when no manufacturer has the DORVEDOR id. The
                                            // filter below then excludes only manufacturers with
                                            // no name.
                                            val dorveDor = repository.data?.manufacturers?.firstOrNull {
                                                it.manufacturerId == MaskData.Manufacturer.ManufacturerType.DORVEDOR.value
                                            }?.manufacturerName
                                            // Every manufacturer name except the DorveDor one
                                            (repository.data?.manufacturers?.filter {
                                                // Filters by name, not id, so any other manufacturer
                                                // with the same name is dropped too. Example: [id
                                                // DORVEDOR "X", "Y", "X", null] gives ["Y"].
                                                it.manufacturerName != dorveDor
                                            }?.map {
                                                // Names are taken after filtering, so a manufacturer
                                                // whose name is null yields null here and is dropped
                                                // by filterNotNull; with no repository data or no
                                                // view model the option array is empty.
                                                it.manufacturerName
                                            }?.filterNotNull() ?: emptyList()).toTypedArray()
                                        } ?: emptyArray(),
                                        R.string.label_mask_wizard_other_title
                                    )
                                )
                            )

                            // If FragmentContext.of gives null, no adapter or layout manager is
                            // attached and the adapter field stays null.
                            FragmentContext.of(fragment)?.let { context ->
                                val listAdapter = MaskWizardAdapter(context, items)
                                adapter = listAdapter
                                binding.value?.recyclerView?.adapter = listAdapter
                                binding.value?.recyclerView?.layoutManager = LinearLayoutManager(
                                    activity,
                                    RecyclerView.VERTICAL,
                                    false
                                )
                            }

                            // The next button's handling lives in OtherNextClickListener, which
                            // receives this fragment.
                            button.setOnClickListener(OtherNextClickListener(fragment))

                            // Both observers are tied to viewLifecycleOwner, so they are removed
                            // with the view and a recreated view registers new ones; with a null
                            // viewModel neither is registered.
                            viewModel?.manufacturerState?.observe(viewLifecycleOwner, OtherSelectionHandler(fragment))
                            viewModel?.progressViewState?.observe(viewLifecycleOwner, OtherProgressObserver(fragment))
                        }
                    }
                }
            }
        }

        // Reached only when one of the lookups above returned null; missingId then holds the id of
        // the first view that was not found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
