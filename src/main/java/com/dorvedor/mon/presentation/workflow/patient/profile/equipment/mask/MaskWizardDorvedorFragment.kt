/*
 * Builds a mask-family selection screen: it binds the layout's views, then fills a one-item form
 * list for the chosen manufacturer, renders instruction text and plays a looping video. Selecting
 * a family goes from the form item's editor to the view model. The view model's selectedMask and
 * progressViewState LiveData then refresh the list, the Next button's enabled state and the video.
 * Each part reads viewModel, which is set inside the binding block, so every later callback
 * depends on that lookup having run first. Next asks the view model to move on to the
 * model-selection screen.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask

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
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.BindingFragment
import androidx.viewbinding.ViewBindings
import adapters.NotificationsAdapter
import choice.SingleChoiceOptions
import form.FormItemField
import form.SelectableFormItem
import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.adapter.model.TextResolver
import com.dorvedor.mon.adapter.tools.TextRendererFactory
import com.dorvedor.mon.data.model.MaskSelectionData
import com.dorvedor.mon.data.net.patient.api.UrlResolver
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import databinding.MaskWizardDorvedorBinding
import viewmodel.ActivityViewModelLookup

class MaskWizardDorvedorFragment : Fragment(), BindingFragment<MaskWizardDorvedorBinding> {
    /**
     * Nullable because it is only looked up from the host activity inside the binding block; every
     * use goes through a safe call.
     */
    private var viewModel: MaskUpdateViewModel? = null
    /**
     * Holds the binding for the view lifecycle; the binding property, requireBinding and both
     * initBinding overloads all delegate to it.
     */
    private val delegate: BindingHolder<MaskWizardDorvedorBinding> = BindingHolder<MaskWizardDorvedorBinding>()
    /**
     * Created only when a manufacturer name and a context are available; until then
     * onSelectedMaskUpdated's refresh call does nothing.
     */
    private var adapter: NotificationsAdapter? = null

    override val binding: MaskWizardDorvedorBinding?
        get() = this.delegate.binding


    /**
     * Looks up each required child in a fixed order and builds the binding only when all seven are
     * present; if any is missing, control falls through to the exception below.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(2131558560, null, false)
        // id always holds the last ID looked up, so the exception names the first view that was
        // missing.
        var id = 2131362862
        val pgrLoading = ViewBindings.findChildViewById<View>(root, 2131362862) as ProgressBar?
        if (pgrLoading != null) {
            id = 2131362864
            val llDescription = ViewBindings.findChildViewById<View>(root, 2131362864)
            if (llDescription != null) {
                id = 2131362865
                val btnNext = ViewBindings.findChildViewById<View>(root, 2131362865) as Button?
                if (btnNext != null) {
                    id = 2131362866
                    val txtInstructions = ViewBindings.findChildViewById<View>(root, 2131362866) as TextView?
                    if (txtInstructions != null) {
                        id = 2131362867
                        val rcrContent = ViewBindings.findChildViewById<View>(root, 2131362867) as RecyclerView?
                        if (rcrContent != null) {
                            id = 2131362868
                            val videoFrame = ViewBindings.findChildViewById<View>(root, 2131362868) as VideoView?
                            if (videoFrame != null) {
                                id = 2131362869
                                val maskStep = ViewBindings.findChildViewById<View>(root, 2131362869)
                                if (maskStep != null) {
                                    // The trailing block wires observers, the click listener and
                                    // the list, and it uses the bound views captured from the
                                    // lookups above.
                                    return this.initBinding(MaskWizardDorvedorBinding(root as ConstraintLayout, pgrLoading, btnNext, txtInstructions, rcrContent, videoFrame), this, MaskWizardDorvedorFragment::class.simpleName) {
                                        val activity = activity
                                        if (activity != null) {
                                            viewModel = ActivityViewModelLookup.get(activity, MaskUpdateViewModel::class.java)
                                            viewModel?.selectedMask?.observe(viewLifecycleOwner, { maskSelectionData ->
                                                onSelectedMaskUpdated(maskSelectionData)
                                            })
                                            // When a progress state arrives, the button is enabled
                                            // only if a family is already selected and nothing is
                                            // loading. For example, a family is set but isLoading
                                            // is true, so the button stays disabled.
                                            viewModel?.progressViewState?.observe(viewLifecycleOwner, { viewState ->
                                                viewState?.apply {
                                                    updateButtonEnabled(
                                                        viewModel?.selectedMask?.value?.maskFamily != null
                                                                && !isLoading
                                                    )
                                                }
                                            })
                                            // Each click asks the view model for an update; the
                                            // button's enabled state is the only guard against
                                            // clicks before a family is chosen.
                                            btnNext.setOnClickListener {
                                                viewModel?.requestUpdateMask(MaskUpdateViewModel.Screen.DORVEDOR_SELECT_MODEL)
                                            }
                                            // The family list is built once, from the manufacturer
                                            // selected when the view was created; if the name is
                                            // null, no adapter, instructions or video are set
                                            // here.
                                            val manufacturer = viewModel?.selectedMask?.value?.manufacturer?.manufacturerName
                                            manufacturer?.apply {
                                                val families = mutableListOf<FormItemField>()
                                                // Forwards the string picked in the editor to the
                                                // view model, which is expected to update
                                                // selectedMask and so trigger onSelectedMaskUpdated.
                                                val familyUpdateValueListener = FormItemField.UpdateValueListener<String> { item ->
                                                    viewModel?.onFamilySelected(item)
                                                }

                                                families.add(
                                                    SelectableFormItem(
                                                        LayoutType.SELECTABLE_EDIT_TEXT,
                                                        TextResolver(textResID = 2131952544, context = context),
                                                        TextResolver(textStringGetter = { viewModel?.selectedMask?.value?.maskFamily?.localizedMaskFamilyName
                                                            ?: RMONApplication.getString(2131952555)}),
                                                        object : FormItemField.OnItemClickListener {
                                                            override fun onItemClick(position: Int, editor: FormItemField.ValueEditor?, displayedValue: String) {
                                                                editor?.apply {
                                                                    // The chosen display value is passed back through
                                                                    // familyUpdateValueListener to the view model.
                                                                    edit(activity as BaseActivity, displayedValue, familyUpdateValueListener)
                                                                }
                                                            }
                                                        },
                                                        SingleChoiceOptions(viewModel?.familyNamesForManufacturer(this)?.toTypedArray() ?: arrayOf<String>(), 2131952544),
                                                        false,
                                                    )
                                                )

                                                // Everything that needs a Context runs only when
                                                // this call yields a non-null one.
                                                viewModel?.getContextOrReport(this@MaskWizardDorvedorFragment)?.let { context ->
                                                    adapter = NotificationsAdapter(context, families, null)

                                                    rcrContent.apply {
                                                        adapter = this@MaskWizardDorvedorFragment.adapter
                                                        setHasFixedSize(true)
                                                        itemAnimator = DefaultItemAnimator()
                                                        layoutManager = LinearLayoutManager(activity)
                                                    }
                                                    // Formats the instructions text
                                                    TextRendererFactory.create(
                                                        context
                                                    ).render(txtInstructions, getString(2131952554))
                                                    // Starts with the default video until a selected
                                                    // family supplies its own path.
                                                    setVideo()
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

        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
    }

    override fun requireBinding(block: (MaskWizardDorvedorBinding.() -> Unit)?): MaskWizardDorvedorBinding {
        return delegate.requireBinding(block)
    }

    /**
     * Returns the same binding it was given after registering it with the delegate.
     */
    override fun initBinding(binding: MaskWizardDorvedorBinding, lifecycleOwner: LifecycleOwner, className: String?): MaskWizardDorvedorBinding {
        delegate.initBinding(binding, lifecycleOwner, className)
        return binding
    }

    override fun initBinding(binding: MaskWizardDorvedorBinding, lifecycleOwner: LifecycleOwner, className: String?, block: (MaskWizardDorvedorBinding.() -> Unit)?): View {
        return delegate.initBinding(binding, lifecycleOwner, className, block)
    }

    /**
     * Runs on each selectedMask change: it redraws the family row, re-checks the button (a null or
     * true isLoading keeps it disabled) and switches the video to the family's path, or to the
     * default when there is none.
     */
    private fun onSelectedMaskUpdated(maskSelectionData: MaskSelectionData?) {
        adapter?.notifyDataSetChanged()
        updateButtonEnabled(
            maskSelectionData?.maskFamily != null && viewModel?.isLoading() != true
        )
        setVideo(maskSelectionData?.maskFamily?.maskFamilyVideoPath)
    }

    companion object {
        /**
         * An android.resource URI pointing to a raw resource in this app's package; it is built
         * once, when the companion object is first used.
         */
        val DEFAULT_SELECT_MASK_VIDEO = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${RMONApplication.instance.packageName}/raw/model_number_f20"

        @JvmStatic
        fun newInstance(): MaskWizardDorvedorFragment {
            return MaskWizardDorvedorFragment()
        }
    }

    /**
     * A null fileUrl plays the bundled default; any other value goes through UrlResolver first.
     * The spinner stays visible until the player is prepared or fails.
     */
    private fun setVideo(fileUrl: String? = null, retry: Boolean = true) {
        requireBinding {
            pgrLoading.visibility = View.VISIBLE
            val videoSource = Uri.parse(if (fileUrl == null) DEFAULT_SELECT_MASK_VIDEO else UrlResolver.resolve(fileUrl))
            videoFrame.setVideoURI(videoSource)
            // Looping is set on the prepared player so the clip repeats without further calls.
            videoFrame.setOnPreparedListener { mediaPlayer ->
                pgrLoading.visibility = View.GONE
                mediaPlayer.isLooping = true
            }
            // On the first failure, it falls back once to the default video with retry off, so a
            // failing default cannot recurse. For example, a remote path fails, so setVideo(null,
            // false) runs; if that fails too, no further attempt follows.
            videoFrame.setOnErrorListener { mp, what, extra ->
                pgrLoading.visibility = View.GONE
                if (retry) {
                    setVideo(fileUrl = null, retry = false)
                }
                // Returning true marks the error as handled by the fallback; after the second
                // failure, false is returned and VideoView's default error handling applies.
                retry
            }
            videoFrame.start()
        }
    }

    private fun updateButtonEnabled(enabled: Boolean) {
        requireBinding {
            btnNext.apply {
                isEnabled = enabled
                // Dims the button to 30% opacity when it is disabled, so the state can be seen as
                // well as enforced.
                alpha = if (enabled) 1.0f else 0.3f
            }
        }
    }
}
