/*
 * Shows the mask-family step of the mask update flow for the manufacturer already held in the
 * shared MaskUpdateViewModel, with a looping video and a button that moves on to the model and
 * size step. onCreateView finds each child view and wraps them in a MaskWizardResmedBinding. It
 * then runs all screen setup in the initBinding callback: it gets the view model, observes
 * maskSelectionData and progressViewState, and builds a one-item list whose choices come from the
 * repository's families for that manufacturer. A pick goes from the item's click listener to
 * selectMaskFamily. The maskSelectionData observer then redraws the adapter, so the item reads the
 * chosen family name again.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask

import android.content.ContentResolver
import android.net.Uri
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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvedor.mon.R
import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.adapter.model.TextResolver
import com.dorvedor.mon.adapter.tools.TextFormatters
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.ui.base.safeContext
import databinding.MaskWizardResmedBinding
import listadapter.MaskWizardAdapter
import listmodel.ConfigItem
import repository.MaskRepository
import selection.SelectionValues
import viewmodel.ViewModels
import viewtools.ViewFinder

/**
 * The fields are filled only inside the initBinding callback, so they stay null when the fragment
 * has no activity or the selection data has no manufacturer name.
 */
class MaskWizardDorvedorFragment : Fragment() {

    val binding = BindingHolder<MaskWizardResmedBinding>()
    /**
     * Kept so the maskSelectionData observer can redraw the list; it is null until a context and a
     * manufacturer name are both available.
     */
    var adapter: MaskWizardAdapter? = null
    var viewModel: MaskUpdateViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the container's layout params are not applied; the root is
        // later cast to ConstraintLayout.
        val view = inflater.inflate(2131558559, null, false)
        // every required child view is looked up in turn; the first missing one is reported
        var id = 2131362776
        val progressBar = ViewFinder.findChildViewById(view, 2131362776) as ProgressBar?
        if (progressBar != null) {
            id = 2131362778
            val topSpacer: View? = ViewFinder.findChildViewById(view, 2131362778)
            if (topSpacer != null) {
                id = 2131362779
                val nextButton = ViewFinder.findChildViewById(view, 2131362779) as Button?
                if (nextButton != null) {
                    id = 2131362780
                    val headerText = ViewFinder.findChildViewById(view, 2131362780) as TextView?
                    if (headerText != null) {
                        id = 2131362781
                        val list = ViewFinder.findChildViewById(view, 2131362781) as RecyclerView?
                        if (list != null) {
                            id = 2131362782
                            val videoView = ViewFinder.findChildViewById(view, 2131362782) as VideoView?
                            if (videoView != null) {
                                id = 2131362783
                                val bottomSpacer: View? = ViewFinder.findChildViewById(view, 2131362783)
                                if (bottomSpacer != null) {
                                    // Built only once all seven children are found; the root cast
                                    // throws ClassCastException if the layout's root is another
                                    // view type.
                                    val dorvedorBinding = MaskWizardResmedBinding(
                                        view as ConstraintLayout,
                                        progressBar,
                                        topSpacer,
                                        nextButton,
                                        headerText,
                                        list,
                                        videoView,
                                        bottomSpacer
                                    )
                                    val tag = MaskWizardDorvedorFragment::class.simpleName
                                    // Whatever initBinding returns becomes the fragment's view;
                                    // the block below refers to the binding's views (next,
                                    // sizeList, header) by name.
                                    return binding.initBinding(dorvedorBinding, this, tag) {
                                        val act = activity
                                        // With no activity the view is still returned, but no view
                                        // model, observers, listeners or list are set up.
                                        if (act != null) {
                                            viewModel = (ViewModels.get(act, MaskUpdateViewModel::class.java) as MaskUpdateViewModel).apply {
                                                // The adapter may not exist yet when this first
                                                // fires, hence the safe call.
                                                maskSelectionData?.observe(viewLifecycleOwner) {
                                                    this@MaskWizardDorvedorFragment.adapter?.notifyDataSetChanged()
                                                }
                                            }
                                            viewModel
                                                ?.progressViewState
                                                ?.observe(viewLifecycleOwner) { show ->
                                                    binding.withBinding {
                                                        // A null or false value hides the spinner; only true
                                                        // shows it.
                                                        progress.visibility = if (show == true) View.VISIBLE else View.GONE
                                                    }
                                                }
                                            // Navigation to MODEL_SIZE happens on every tap,
                                            // whether or not a family has been chosen.
                                            next.setOnClickListener {
                                                activity?.getNavigationGraph<MaskUpdateNavigationHolder>()
                                                    ?.onEvent(MaskUpdateScreens.MODEL_SIZE)
                                            }
                                            // The list, header and video are set up only if a
                                            // manufacturer name is already in the selection data
                                            // when the view is created; the name is read once here
                                            // and not re-read later.
                                            viewModel?.maskSelectionData?.value?.manufacturer?.manufacturerName?.let { manufacturerName ->
                                                val onFamilySelected: (String) -> Unit = { familyName ->
                                                    viewModel?.selectMaskFamily(familyName)
                                                }
                                                // Read each time the item binds, so after
                                                // selectMaskFamily and notifyDataSetChanged the item
                                                // shows the new family name.
                                                val selectedFamilyName: () -> String? = {
                                                    viewModel?.maskSelectionData?.value?.maskFamily?.localizedMaskFamilyName
                                                }
                                                // The list holds exactly one item: a selectable
                                                // field listing the manufacturer's families.
                                                val items = ArrayList<ConfigItem>().apply {
                                                    add(
                                                        ConfigItem(
                                                            type = LayoutType.SELECTABLE_EDIT_TEXT,
                                                            header = TextResolver(R.string.mask_selection, context = context),
                                                            description = TextResolver(textProvider = selectedFamilyName),
                                                            onClickListener = { familyName: String ->
                                                                act.currentFocus?.clearFocus()
                                                                onFamilySelected(familyName)
                                                            },
                                                            selectionValues = SelectionValues(
                                                                viewModel?.let { model ->
                                                                    (model.repository as MaskRepository)
                                                                        .findManufacturer(manufacturerName)
                                                                        ?.maskFamilies
                                                                        ?.map { it.localizedMaskFamilyName }
                                                                        .orEmpty()
                                                                        .toTypedArray()
                                                                } ?: emptyArray(),
                                                                R.string.mask_selection
                                                            )
                                                        )
                                                    )
                                                }

                                                // The adapter, list, header and video are set up
                                                // only when safeContext yields a context.
                                                this@MaskWizardDorvedorFragment.safeContext()?.let { ctx ->
                                                    val listAdapter = MaskWizardAdapter(ctx, items)
                                                    this@MaskWizardDorvedorFragment.adapter = listAdapter
                                                    sizeList.apply {
                                                        adapter = listAdapter
                                                        setHasFixedSize(true)
                                                        itemAnimator = DefaultItemAnimator()
                                                        // A vertical linear layout, since the one item is a
                                                        // form field.
                                                        layoutManager = LinearLayoutManager(ctx)
                                                    }

                                                    TextFormatters.create(ctx).setText(header, getString(R.string.dorvedor_mask))
                                                    binding.withBinding {
                                                        // The video always plays the fixed MODEL_VIDEO_URI;
                                                        // the selection data does not change it.
                                                        video.setVideoURI(Uri.parse(MODEL_VIDEO_URI))
                                                        // Looping is set once the player is prepared;
                                                        // start() is called right away and does not wait for
                                                        // the prepared callback.
                                                        video.setOnPreparedListener { player -> player.isLooping = true }
                                                        video.start()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, because the success path returns inside the
        // chain.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        /**
         * Builds an android.resource URI to a raw resource in this app's package; it reads
         * RMONApplication.instance when the companion is first initialized.
         */
        val MODEL_VIDEO_URI = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${RMONApplication.instance.packageName}/raw/model_number_f20"
    }
}
