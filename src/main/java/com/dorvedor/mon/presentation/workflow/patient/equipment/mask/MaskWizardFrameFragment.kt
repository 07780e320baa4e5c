/*
 * Builds the frame-size step of the mask wizard. It inflates the layout, finds five required child
 * views and wraps them in a MaskWizardFrameBinding, and it throws if any of them is absent. The
 * binding goes to bindingHolder together with a setup block. That block fetches the activity's
 * MaskUpdateViewModel, observes its selection and progress state while the view lives, and wires
 * the next button and the frame-size video. The frame sizes of the selected mask family feed a
 * one-item list whose single selectable entry offers those sizes and shows the current choice.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask

import adapters.MaskWizardAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.MaskWizardFrameBinding
import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.adapter.model.TextResolver
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.ContextProvider
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import listitems.ListItem
import listitems.SelectableEditTextItem
import observers.ProgressObserver
import options.OptionsSource
import viewbinding.ViewFinder
import viewmodels.ViewModelLookup
import wizardactions.FrameNextClickListener
import wizardactions.FrameSizeSelectedAction
import wizardactions.FrameVideoSetup

class MaskWizardFrameFragment : Fragment() {
    @JvmField
    val bindingHolder = BindingHolder<MaskWizardFrameBinding>()
    @JvmField
    var viewModel: MaskUpdateViewModel? = null
    @JvmField
    var adapter: MaskWizardAdapter? = null

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // Inflated without a parent, so the view is not attached here; the fragment machinery
        // attaches the returned view.
        val root = layoutInflater.inflate(2131558556, null, false)
        // Id reported when a required child view is missing
        var missingId = 2131362769
        // Each lookup first records its id in missingId, so when a lookup returns null the
        // exception below names exactly that view; the checks run in order and stop at the first
        // missing one.
        val button: Button? = ViewFinder.findChildViewById(root, 2131362769)
        if (button != null) {
            missingId = 2131362770
            val textView: TextView? = ViewFinder.findChildViewById(root, 2131362770)
            if (textView != null) {
                missingId = 2131362771
                val recyclerView: RecyclerView? = ViewFinder.findChildViewById(root, 2131362771)
                if (recyclerView != null) {
                    missingId = 2131362772
                    val videoView: VideoView? = ViewFinder.findChildViewById(root, 2131362772)
                    if (videoView != null) {
                        missingId = 2131362776
                        val progressBar: ProgressBar? = ViewFinder.findChildViewById(root, 2131362776)
                        if (progressBar != null) {
                            // All five views were found; the cast of root fails with
                            // ClassCastException if the layout's root is not a ConstraintLayout.
                            val maskWizardFrameBinding = MaskWizardFrameBinding(button, progressBar, videoView, root as ConstraintLayout, recyclerView)
                            val simpleName = MaskWizardFrameFragment::class.simpleName
                            // Inside this block, this refers to the binding, which is why button
                            // and recyclerView are read from it below without the fragment prefix.
                            return bindingHolder.initBinding(maskWizardFrameBinding, this, simpleName) {
                                val fragment = this@MaskWizardFrameFragment
                                // The view model is scoped to the activity, so every fragment that
                                // looks it up the same way shares its selection data.
                                val activityViewModel = ViewModelLookup.get(fragment.requireActivity(), MaskUpdateViewModel::class.java)
                                fragment.viewModel = activityViewModel
                                // Both observers are tied to viewLifecycleOwner, so LiveData stops
                                // delivering to them once this view is destroyed, even if the
                                // fragment itself lives on.
                                activityViewModel.selectionData?.observe(fragment.viewLifecycleOwner, Observer(MaskSelectionHandler(fragment)))
                                fragment.viewModel?.progressViewState?.observe(fragment.viewLifecycleOwner, ProgressObserver(fragment, 1))
                                // A null anywhere in the chain (no view model, no selection yet,
                                // no mask family, no sizes) yields an empty array, giving an item
                                // with no options rather than a crash.
                                val frameSizes = fragment.viewModel?.selectionData?.value?.maskFamily?.frameSizes ?: emptyArray<String>()
                                this.button.setOnClickListener(FrameNextClickListener(fragment))
                                val frameSizeVideoPath = fragment.viewModel?.selectionData?.value?.maskFamily?.frameSizeVideoPath
                                // The video path may be null here and is passed on unchanged.
                                fragment.bindingHolder.withBinding(FrameVideoSetup(frameSizeVideoPath, true, fragment))
                                // The options and the item title below use the same string
                                // resource id.
                                val frameSizeOptions = OptionsSource(frameSizes, 2131952859)
                                val frameSizeSelectedAction = FrameSizeSelectedAction(fragment)
                                // Selection events go through FrameSizeSelectionHandler to
                                // FrameSizeSelectedAction, while SelectedFrameSizeProvider feeds
                                // the text shown for the current choice.
                                val selectionHandler = FrameSizeSelectionHandler(fragment, frameSizeSelectedAction)
                                val selectedFrameSize = SelectedFrameSizeProvider(fragment)
                                val items = ArrayList<ListItem>()
                                val type = LayoutType.SELECTABLE_EDIT_TEXT
                                val titleResolver = TextResolver(2131952859, context = fragment.context)
                                val valueResolver = TextResolver(textProvider = FrameSizeTextProvider(selectedFrameSize))
                                // The list holds exactly one entry, the selectable frame-size
                                // field.
                                items.add(SelectableEditTextItem(type, titleResolver, valueResolver, selectionHandler, frameSizeOptions))
                                val context = ContextProvider.contextOf(fragment)
                                // Without a context, no adapter or layout manager is set and the
                                // RecyclerView stays empty.
                                if (context != null) {
                                    val listAdapter = MaskWizardAdapter(context, items)
                                    fragment.adapter = listAdapter
                                    val list = this.recyclerView
                                    list.adapter = listAdapter
                                    list.layoutManager = LinearLayoutManager(fragment.activity)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null, because every successful path returns
        // from inside the nested checks.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    companion object {
        @JvmField
        val frameSizeVideoUri: String = "android.resource://" + RMONApplication.instance.packageName + "/raw/n30_frame_size_video"
    }
}
