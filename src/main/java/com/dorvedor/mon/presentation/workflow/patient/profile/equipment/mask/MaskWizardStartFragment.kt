/*
 * Shows one selectable form row offering a choice between two options, and passes that choice to
 * an activity-scoped view model when the button is pressed. All setup runs inside the binding
 * block of onCreateView. There the view model is looked up from the host activity, and its
 * progress state enables or disables the list and the button. A NotificationsAdapter renders the
 * single form item. The selection is held in isDorveDorBrand: the editor's update listener writes
 * it, and the value getter reads it back to display the current option text.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.adapter.model.TextResolver
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import databinding.MaskWizardStartBinding
import viewmodel.ActivityViewModelLookup
import adapters.NotificationsAdapter
import choice.SingleChoiceOptions
import form.FormItemField
import form.SelectableFormItem
import binding.BindingFragment

class MaskWizardStartFragment : Fragment(),
    BindingFragment<MaskWizardStartBinding> by BindingHolder<MaskWizardStartBinding>() {

    /**
     * String resource ids passed to getString, where index 0 corresponds to isDorveDorBrand being
     * true and index 1 to it being false, both in the getter and in the listener.
     */
    private var listValues = listOf(2131952553, 2131952545)

    private var viewModel: MaskUpdateViewModel? = null
    private var adapter: NotificationsAdapter? = null

    /**
     * Starts true, so the first option is displayed before the user picks anything.
     */
    private var isDorveDorBrand = true

    companion object {
        @JvmStatic
        fun newInstance(): MaskWizardStartFragment {
            return MaskWizardStartFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return initBinding(MaskWizardStartBinding.inflate(inflater), this, MaskWizardStartFragment::class.simpleName) {
            activity?.let { activity ->
                viewModel = ActivityViewModelLookup.get(activity, MaskUpdateViewModel::class.java)

                // Null states are ignored. While isLoading is true, the list and the button are
                // disabled and the button is dimmed to alpha 0.3.
                viewModel?.progressViewState?.observe(viewLifecycleOwner, { progressViewState ->
                    if (progressViewState == null) return@observe
                    val enabled = progressViewState.isLoading.not()
                    adapter?.setAllAppearanceEnabled(enabled)
                    adapter?.setAllEnabled(enabled)
                    button.isEnabled = enabled
                    button.alpha = if (enabled) 1.0f else 0.3f
                })
                // Sends the current flag together with an already resolved string.
                button.setOnClickListener {
                    viewModel?.onContinueClicked(isDorveDorBrand, getString(2131952401))
                }
                // The first entry of listValues stands for the DorveDor brand.
                val updateValueListener = object : FormItemField.UpdateValueListener<String> {
                    override fun updateValue(value: String) {
                        // Compares localized text, so picking the second option's text, or any
                        // other text, sets the flag to false.
                        isDorveDorBrand = RMONApplication.getString(listValues[0]) == value
                        // Forces a rebind so the row's value re-reads valueGetter and shows the
                        // new selection.
                        adapter?.notifyDataSetChanged()
                    }
                }
                val singleChoiceClickListener = object : FormItemField.OnItemClickListener {
                    override fun onItemClick(
                        position: Int,
                        editor: FormItemField.ValueEditor?,
                        displayedValue: String
                    ) {
                        // The host activity must be a BaseActivity, or this cast throws.
                        editor?.edit(activity as BaseActivity, displayedValue, updateValueListener)
                    }
                }
                val valueGetter = object : FormItemField.ValueGetter<String> {
                    override fun getValue() = RMONApplication.getString(listValues[if (isDorveDorBrand) 0 else 1])
                }
                val items = mutableListOf<FormItemField>()
                items.add(
                    SelectableFormItem(
                            type = LayoutType.SELECTABLE_EDIT_TEXT,
                            label = TextResolver(2131952534, context = context),
                            value = TextResolver(textStringGetter = { valueGetter.getValue() }),
                            onClickListener = singleChoiceClickListener,
                            possibleValues = SingleChoiceOptions(
                                    items = listValues.map { RMONApplication.getString(it) }.toTypedArray(),
                                    titleStringID = 2131952556
                            ),
                            false
                    )
                )
                // Without a context no adapter is created, and the adapter?. calls in the observer
                // and the listener do nothing.
                context?.let {
                    adapter = NotificationsAdapter(it, items, null)
                    recyclerAttachments.adapter = adapter
                    recyclerAttachments.layoutManager = LinearLayoutManager(activity)
                }
            }
        }

    }
}
