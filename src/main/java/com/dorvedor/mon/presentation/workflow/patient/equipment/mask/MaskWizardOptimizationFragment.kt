/*
 * Shows the mask optimization help step of the wizard. It inflates the layout, requires a button,
 * a progress bar and a list, and wraps the root, button and list in an OptimizationBinding. Its
 * setup block reads a bundled JSON asset into content entries and turns each one into a list item.
 * It rewrites link URLs and image sources and fills the list through MaskWizardAdapter. The next
 * button's label depends on whether the shared MaskUpdateViewModel holds pending mask changes.
 * Both the setup block and onResume reach that view model through viewModelLazy to log analytics.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask

import adapters.MaskWizardAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import assets.AssetReader
import bindings.OptimizationBinding
import com.dorvedor.mon.adapter.model.Content
import com.dorvedor.mon.adapter.model.ImageResolver
import com.dorvedor.mon.data.controller.ScreenParameters
import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.data.net.patient.api.UrlResolver
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.ContextProvider
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import listitems.ImageItem
import listitems.LinkItem
import listitems.ListItem
import viewbinding.ViewFinder
import wizardactions.AssetImageLoader
import wizardactions.OptimizationNextClick

class MaskWizardOptimizationFragment : Fragment() {
    @JvmField
    val viewModelLazy: ViewModelLazy<MaskUpdateViewModel>
    @JvmField
    val bindingHolder = BindingHolder<OptimizationBinding>()

    init {
        val defaultFactoryProducer = { defaultViewModelProviderFactory }
        // View models created through this lazy use MaskUpdateViewModel.FACTORY.
        val factoryProducer: (() -> ViewModelProvider.Factory)? = { MaskUpdateViewModel.FACTORY }
        viewModelLazy = ViewModelLazy(
            MaskUpdateViewModel::class,
            // Use the activity's store when attached, else the fragment's own
            { activity?.viewModelStore ?: viewModelStore },
            factoryProducer ?: defaultFactoryProducer,
            { defaultViewModelCreationExtras }
        )
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val root = layoutInflater.inflate(2131558574, null, false)
        // Id reported when a required child view is missing
        var missingId = 2131362031
        // As in the frame step, missingId is updated before each lookup so the exception names the
        // first view that was not found.
        val button: Button? = ViewFinder.findChildViewById(root, 2131362031)
        if (button != null) {
            missingId = 2131363045
            val progressBar: ProgressBar? = ViewFinder.findChildViewById(root, 2131363045)
            if (progressBar != null) {
                missingId = 2131363074
                val recyclerView: RecyclerView? = ViewFinder.findChildViewById(root, 2131363074)
                if (recyclerView != null) {
                    val optimizationBinding = OptimizationBinding(root as ConstraintLayout, button, recyclerView)
                    val simpleName = MaskWizardOptimizationFragment::class.simpleName
                    return bindingHolder.initBinding(optimizationBinding, this, simpleName) {
                        val fragment = this@MaskWizardOptimizationFragment
                        val lazyViewModel = fragment.viewModelLazy
                        val holder = fragment.bindingHolder
                        val currentBinding = holder.binding
                        // The list is configured only when holder.binding is set;
                        // setHasFixedSize(true) tells the RecyclerView that adapter changes do not
                        // alter its own size, so it can skip relayout for them.
                        if (currentBinding != null) {
                            val list = currentBinding.recyclerView
                            list.setHasFixedSize(true)
                            list.itemAnimator = DefaultItemAnimator()
                            list.layoutManager = LinearLayoutManager(list.context)
                        }
                        // Any failure while reading or parsing the asset is logged and reported to
                        // the view model, and setup continues with no content: the button is still
                        // wired and the list is simply empty.
                        val contents: Array<Content> = try {
                            val json = AssetReader.readText(RMONApplication.instance, "MaskSetup/MaskOptimizationSetting_android.json")
                            Content.fromJsonArrayOrException(json)
                        } catch (e: Exception) {
                            RMONApplication.logException(e)
                            lazyViewModel.value.handleContentError()
                            emptyArray()
                        }
                        val items = ArrayList<ListItem>()
                        // Entries whose getViewModel returns null are dropped; the others keep
                        // their order from the JSON array.
                        for (content in contents) {
                            val item = content.getViewModel(fragment.context)
                            if (item != null) {
                                if (item is LinkItem) {
                                    // Link URLs are rewritten through UrlResolver before the item
                                    // is shown.
                                    item.url = UrlResolver.resolve(item.url)
                                } else if (item is ImageItem) {
                                    // Replace the bundled asset getter with a loader for that asset
                                    val imageAsset = item.imageResolver.imageAssetGetter?.invoke()
                                    // Items without an asset getter, or whose getter yields null,
                                    // keep their original image resolver.
                                    if (imageAsset != null) {
                                        item.imageResolver = ImageResolver(imageProvider = AssetImageLoader(imageAsset))
                                    }
                                }
                                items.add(item)
                            }
                        }
                        val buttonBinding = holder.binding
                        if (buttonBinding != null) {
                            val nextButton = buttonBinding.button
                            // A non-empty maskChanges selects the first label and an empty one
                            // selects the second.
                            val text = if (!lazyViewModel.value.maskChanges.isEmpty()) {
                                RMONApplication.getStringResource(2131951943)
                            } else {
                                RMONApplication.getStringResource(2131952187)
                            }
                            nextButton.text = text
                            nextButton.setOnClickListener(OptimizationNextClick(0, fragment))
                        }
                        val context = ContextProvider.contextOf(fragment)
                        // Without a context, the list gets no adapter and shows nothing.
                        if (context != null) {
                            val listAdapter = MaskWizardAdapter(context, items)
                            holder.binding?.recyclerView?.adapter = listAdapter
                        }
                        // Logged each time this setup block runs, after the list and button are in
                        // place.
                        lazyViewModel.value.logEvent(AnalyticsEvent.MASK_SETUP_HELP)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onResume() {
        // Logs the screen name on every resume, so returning to this step logs it again.
        super.onResume()
        activity
        // The cast checks only that the value is a Map; its String type arguments are not verified
        // at runtime.
        @Suppress("UNCHECKED_CAST")
        viewModelLazy.value.logScreenName(this, ScreenParameters.DEFAULT as Map<String, String>)
    }
}
