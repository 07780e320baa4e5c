/*
 * Shows a mask optimization step of a wizard. It loads content entries from a bundled JSON asset,
 * turns them into form items for a scrolling list, and offers one button that finishes the step.
 * Inside the initBinding block, the list is configured first, then the content and button are
 * built, then a help event is logged on the view model. Video paths are resolved to full URLs, and
 * image paths get a language placeholder replaced. Both an asset failure and a button click finish
 * the step through the view model's onCompleted.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorvedor.mon.R
import com.dorvedor.mon.adapter.model.Content
import com.dorvedor.mon.adapter.model.ImageResolver
import com.dorvedor.mon.data.controller.AnalyticsScreenName
import com.dorvedor.mon.data.net.patient.api.UrlResolver
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication

import databinding.MaskWizardOptimizationBinding

import adapters.NotificationsAdapter

import form.ImageFormItem
import form.VideoFormItem

import binding.BindingFragment

import assets.AssetReader

class MaskWizardOptimizationFragment :
    Fragment(),
    BindingFragment<MaskWizardOptimizationBinding> by BindingHolder<MaskWizardOptimizationBinding>() {

    // Uses the activity's store while attached, otherwise the fragment's own store.
    private val viewModel: MaskUpdateViewModel by ViewModelLazy(
        MaskUpdateViewModel::class,
        { activity?.viewModelStore ?: viewModelStore },
        { MaskUpdateViewModel.Factory },
        { defaultViewModelCreationExtras }
    )

    /**
     * Holds the list adapter, which is assigned only when a context is available in setupContent.
     */
    private var adapter: NotificationsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return initBinding(
            MaskWizardOptimizationBinding.inflate(inflater),
            this,
            MaskWizardOptimizationFragment::class.simpleName
        ) {
            // Configures the layout manager and animator before setupContent attaches the adapter.
            mapGUI()
            setupContent()
            viewModel.logMaskSetupHelp()
        }
    }

    private fun getFullPath(videoPath: String): String {
        return UrlResolver.resolve(videoPath)
    }

    private fun mapGUI() {
        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun setupContent() {
        // If reading or parsing the asset throws, the error is logged and the step is completed,
        // but execution continues with an empty list, so the button is still set up.
        val contents: Array<Content> = try {
            Content.fromJsonArrayOrException(
                AssetReader.readAsset(RMONApplication.instance, "MaskSetup/MaskOptimizationSetting_android.json")
            )
        } catch (e: Exception) {
            RMONApplication.logException(e)
            viewModel.onCompleted()

            arrayOf()
        }

        // Entries whose getViewModel returns null are dropped, so five entries with one null
        // produce four items.
        val resolvedItems = contents.mapNotNull { content ->
            val newItem = content.getViewModel(context) ?: return@mapNotNull null

            when (newItem) {
                is VideoFormItem -> newItem.apply {
                    // Replaces the stored path with the result of UrlResolver.
                    path = getFullPath(path)
                }

                is ImageFormItem -> {
                    // The current getter is called once here, and its result is captured by the
                    // new resolver. If the getter is null or returns null, the item keeps its
                    // original resolver.
                    newItem.imageResolver.imageAssetGetter?.invoke()?.let { path ->
                        // The language placeholder is resolved each time the image is requested
                        newItem.imageResolver = ImageResolver(
                            imageAssetGetter = {
                                path.replace(
                                    oldValue = "###language_code###",
                                    newValue = RMONApplication.instance.getString(R.string.displayLanguageCode)
                                )
                            }
                        )
                    }
                }

                else -> Unit
            }
            return@mapNotNull newItem
        }

        binding?.actionButton?.apply {
            text = RMONApplication.getString(
                when (viewModel.shouldNavigateToMaskQuestions()) {
                    true -> R.string.maskOptimizationSetupButtonTitle
                    else -> R.string.maskOptimizationDoneButtonTitle
                }
            )

            setOnClickListener {
                // Uses the same completion call as the asset failure path above.
                viewModel.onCompleted()
            }
        }

        // Without a context no adapter is set, and the list stays empty.
        context?.let { context ->
            adapter = NotificationsAdapter(context, resolvedItems, null)
            binding?.recyclerView?.adapter = adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, while the help event in onCreateView is logged once per view
        // creation.
        viewModel.logScreenName(this, AnalyticsScreenName.screenInfoByActivity)
    }

    companion object {
        /**
         * Takes no arguments, so the fragment relies only on the view model for its state.
         */
        fun newInstance(): MaskWizardOptimizationFragment {
            return MaskWizardOptimizationFragment()
        }
    }
}
