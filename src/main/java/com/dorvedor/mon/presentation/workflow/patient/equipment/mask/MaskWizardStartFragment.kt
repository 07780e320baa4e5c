/*
 * Builds the first mask wizard screen from an inflated layout, checking four child views one after
 * another and throwing if any is absent. Once all are found it wraps the root, button and list in
 * a binding and hands it to bindingProperty, whose setup block does the wiring. That block gets
 * the view model using the host activity and observes its progress state. It also attaches a click
 * listener to the button and fills the list with a single selectable edit-text item.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask

import actions.MaskWizardAction
import adapters.MaskWizardAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.MaskWizardTextCallback
import callbacks.ProgressViewStateObserver
import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.adapter.model.TextResolver
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.ui.base.safeContext
import databinding.MaskWizardStartBinding
import items.AdapterItem
import listeners.FragmentClickListener
import options.SuggestionOptions
import util.ViewFinder
import viewmodel.ActivityViewModelProvider

class MaskWizardStartFragment : Fragment() {
    /**
     * Inside the block passed to initBinding, this is the binding, so this.button and
     * this.recyclerView are the views given to its constructor.
     */
    val bindingProperty = BindingHolder<MaskWizardStartBinding>()
    /**
     * Assigned only inside the setup block when activity is non-null; reading it before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MaskUpdateViewModel
    /**
     * Assigned only when safeContext() returns non-null, so it may stay uninitialized.
     */
    lateinit var adapter: MaskWizardAdapter
    var firstLoad = true
    /**
     * Two string resources, resolved in this order into the suggestion titles.
     */
    val titleResIds: List<Int> = listOf(2131952872, 2131952864)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so it is not attached to container here.
        val view = inflater.inflate(2131558561, null, false)
        // Id of the child view checked last, reported when it is missing
        var missingId = 2131362774
        // Each lookup runs only if the previous view was found, and missingId moves on first, so a
        // failure reports the first absent view; e.g. TextView found but no Button leaves
        // 2131362789.
        if (ViewFinder.findChildViewById<TextView>(view, 2131362774) != null) {
            missingId = 2131362789
            val button = ViewFinder.findChildViewById<Button>(view, 2131362789)
            if (button != null) {
                missingId = 2131362790
                // Only its presence is required; the ImageView is not passed to the binding.
                if (ViewFinder.findChildViewById<ImageView>(view, 2131362790) != null) {
                    missingId = 2131362791
                    val recyclerView = ViewFinder.findChildViewById<RecyclerView>(view, 2131362791)
                    if (recyclerView != null) {
                        // The root must be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        val binding = MaskWizardStartBinding(view as ConstraintLayout, button, recyclerView)
                        return bindingProperty.initBinding(binding, this, MaskWizardStartFragment::class.simpleName) {
                            val fragmentActivity = activity
                            if (fragmentActivity != null) {
                                viewModel = ActivityViewModelProvider.get(fragmentActivity, MaskUpdateViewModel::class.java)
                                // When progressViewState is null no observer is registered;
                                // otherwise updates stop with the view's lifecycle.
                                viewModel.progressViewState?.observe(
                                    viewLifecycleOwner,
                                    ProgressViewStateObserver(this@MaskWizardStartFragment, this)
                                )
                                this.button.setOnClickListener(FragmentClickListener(this@MaskWizardStartFragment, 1))

                                // Each resource id is resolved through RMONApplication.getString,
                                // keeping list order.
                                val titles = titleResIds.map { RMONApplication.getString(it) }.toTypedArray()
                                val options = SuggestionOptions(titles, 2131952875)
                                val inputHandler = MaskWizardInputHandler(
                                    fragmentActivity,
                                    MaskWizardAction(this@MaskWizardStartFragment)
                                )
                                val textCallback = MaskWizardTextCallback(this@MaskWizardStartFragment)
                                // The list ends up with exactly one item.
                                val items = ArrayList<AdapterItem>()
                                items.add(
                                    AdapterItem(
                                        LayoutType.SELECTABLE_EDIT_TEXT,
                                        TextResolver(2131952853, context = context),
                                        TextResolver(textProvider = MaskWizardTextProvider(textCallback)),
                                        inputHandler,
                                        options
                                    )
                                )

                                // When this is null the list gets neither adapter nor layout
                                // manager.
                                val safeContext = this@MaskWizardStartFragment.safeContext()
                                if (safeContext != null) {
                                    adapter = MaskWizardAdapter(safeContext, items)
                                    this.recyclerView.adapter = adapter
                                    this.recyclerView.layoutManager = LinearLayoutManager(safeContext)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed, since the success path returns from inside.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
