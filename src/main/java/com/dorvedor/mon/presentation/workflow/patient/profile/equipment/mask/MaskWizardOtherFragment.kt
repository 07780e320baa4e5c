/*
 * Wizard step where the user picks a mask brand from an "other" manufacturer list and then one of
 * that brand's models. onCreateView inflates the layout, fetches the activity-scoped
 * MaskUpdateViewModel, builds a one-row list holding the brand picker, and observes the selected
 * mask and the progress state. When the selected mask has a manufacturer, a model row is placed at
 * index 1 of the list, either added or replaced. The button is enabled only when a manufacturer
 * and a model are selected and no request is loading, and both observers recompute that rule.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorvedor.mon.R
import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.adapter.model.TextResolver
import com.dorvedor.mon.data.model.MaskSelectionData
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication

import databinding.MaskWizardOtherBinding

import viewmodel.ActivityViewModelLookup

import adapters.NotificationsAdapter

import choice.SingleChoiceOptions

import form.FormItemField
import form.SelectableFormItem

import binding.BindingFragment

import state.ResponseState

class MaskWizardOtherFragment : Fragment(),
    BindingFragment<MaskWizardOtherBinding> by BindingHolder<MaskWizardOtherBinding>() {

    /**
     * Looked up through the activity, so selections made on other wizard steps are visible here;
     * it stays null if the fragment has no activity when the view is created, and then no list or
     * observers are set up.
     */
    private var viewModel: MaskUpdateViewModel? = null
    /**
     * Backs the adapter directly: index 0 is the brand row, and index 1 is the model row once a
     * manufacturer is known.
     */
    private val items = ArrayList<FormItemField>()
    private var adapter: NotificationsAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return initBinding(
            MaskWizardOtherBinding.inflate(inflater),
            this,
            MaskWizardOtherFragment::class.simpleName
        ) {
            // The view model must be assigned before setupAdapter, which returns early while it is
            // null.
            activity?.let { activity ->
                viewModel = ActivityViewModelLookup.get(
                    activity,
                    MaskUpdateViewModel::class.java
                )
                setupAdapter()
                // Tells the view model which screen asked for the update, so it can act on this
                // step's selection.
                button.setOnClickListener {
                    viewModel?.requestUpdateMask(MaskUpdateViewModel.Screen.OTHER_SELECT_MODEL)
                }
                // Observers use the view lifecycle so they stop when the view is destroyed, even
                // though the fragment itself may outlive it.
                viewModel?.selectedMask?.let { selectedMask ->
                    selectedMask.observe(this@MaskWizardOtherFragment.viewLifecycleOwner, Observer { maskData: MaskSelectionData? ->
                        onSelectedMaskUpdated(
                            maskData
                        )
                    })
                }
                viewModel?.progressViewState?.let { liveData ->
                    liveData.observe(this@MaskWizardOtherFragment.viewLifecycleOwner, Observer { responseState: ResponseState<*>? ->
                        if (responseState != null) {
                            // A loading change alone can re-enable the button, so the current
                            // selection is checked again here rather than trusting the last mask
                            // emission.
                            val manufacturer = viewModel?.selectedMask?.value?.manufacturer
                            val enabled = manufacturer != null
                                    && viewModel?.selectedMask?.value?.maskModel != null
                                    && !responseState.isLoading
                            updateButtonEnabled(enabled)
                        }
                    })
                }
            }
        }
    }

    /**
     * Triggered when selected mask has changed. Can be invoked with null when no mask is selected.
     *
     * @param maskData the updated mask data
     */
    private fun onSelectedMaskUpdated(maskData: MaskSelectionData?) {
        // Rebuilt on every emission that has a manufacturer, so the model options always match the
        // brand currently chosen.
        maskData?.manufacturer?.let { showModelsForManufacturer(it.manufacturerName) }
        adapter?.notifyDataSetChanged()
        val enabled =
            maskData?.manufacturer != null && maskData.maskModel != null && viewModel?.isLoading() != true
        updateButtonEnabled(enabled)
    }

    /**
     * Setups the item adapter
     */
    private fun setupAdapter() {
        if (viewModel == null) {
            return
        }

        // The field outlives the view, so a recreated view would otherwise keep the rows from a
        // previous onCreateView.
        items.clear()

        val brandUpdateValueListener = FormItemField.UpdateValueListener<String> { brandName ->
            viewModel?.onOtherBrandSelected(brandName)
        }

        val brandValueGetter = FormItemField.ValueGetter<String> {
            // Shows the "other" brand label until a manufacturer has been chosen.
            viewModel?.selectedMask?.value?.manufacturer?.manufacturerName ?: RMONApplication.getString(
                R.string.MASK_PICKER_BRAND_OTHER
            )
        }

        items.add(
            SelectableFormItem(
                LayoutType.SELECTABLE_EDIT_TEXT,
                TextResolver(R.string.BASIC_SETTINGS_BRAND, context = context),
                TextResolver(
                    textStringGetter = { brandValueGetter.getValue() }
                ),
                { _, editor, value ->
                    editor?.edit(activity as BaseActivity, value, brandUpdateValueListener)
                },
                SingleChoiceOptions(
                    viewModel?.otherManufacturers()?.toTypedArray() ?: emptyArray(),
                    R.string.BASIC_SETTINGS_BRAND
                ),
                false
            )
        )

        // Initialise the adapter.
        viewModel?.getContextOrReport(this)?.let { context ->
            adapter = NotificationsAdapter(context, items, null)
            // If getContextOrReport yields null, adapter stays null and showModelsForManufacturer
            // later returns without adding a model row.
            binding?.recyclerView?.adapter = adapter
            binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
        }
    }

    /**
     * Shows models for the specified manufacturer
     *
     * @param manufacturerName the manufacturer name
     */
    private fun showModelsForManufacturer(manufacturerName: String?) {
        // With no adapter, index 1 is never written, which keeps items and the displayed list in
        // step.
        if (viewModel == null || manufacturerName == null || adapter == null) {
            return
        }

        val modelUpdateValueListener = FormItemField.UpdateValueListener<String> { modelName ->
            viewModel?.onModelSelected(modelName)
        }
        val modelValueGetter = FormItemField.ValueGetter<String> {
            viewModel?.selectedMask?.value?.maskModel?.modelName ?: RMONApplication.getString(
                R.string.MASK_PICKER_BRAND_OTHER
            )
        }

        val modelItem: FormItemField = SelectableFormItem(
            LayoutType.SELECTABLE_EDIT_TEXT,
            TextResolver(R.string.BASIC_SETTINGS_MODEL, context = context),
            TextResolver(textStringGetter = { modelValueGetter.getValue() }),
            { _, editor, value ->
                editor?.edit(activity as BaseActivity, value, modelUpdateValueListener)
            },
            SingleChoiceOptions(
                viewModel?.modelNamesForManufacturer(manufacturerName)?.toTypedArray() ?: emptyArray(),
                R.string.BASIC_SETTINGS_MODEL
            ),
            false
        )

        // With only the brand row (itemCount 1), the model row is appended and reported as
        // inserted at 1; with two rows, index 1 is replaced in place.
        if ((adapter?.itemCount ?: 0) > 1) {
            items[1] = modelItem
            adapter?.notifyItemChanged(1)
        } else {
            items.add(modelItem)
            adapter?.notifyItemInserted(1)
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * Updates the button enabled state
     *
     * @param isEnabled the enabled state
     */
    private fun updateButtonEnabled(isEnabled: Boolean) {
        requireBinding {
            button.apply {
                this.isEnabled = isEnabled
                // Dims the disabled button to 30% opacity in addition to blocking clicks.
                alpha = if (isEnabled) 1.0f else 0.3f
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): MaskWizardOtherFragment {
            return MaskWizardOtherFragment()
        }
    }
}
