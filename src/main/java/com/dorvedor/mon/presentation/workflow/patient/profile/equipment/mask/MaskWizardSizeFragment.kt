/*
 * Shows one screen of a mask setup flow where the user picks a cushion size from a horizontal list
 * of coloured circles, with a looping sizing video above it. It shares a MaskUpdateViewModel with
 * its host activity. Changes to the selected mask trigger a full list redraw and a refresh of the
 * select button's enabled state. Loading updates from the view model can also disable the button.
 * Tapping a size writes the choice back to the view model, and the select button asks the view
 * model to save the mask.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvedor.mon.R
import com.dorvedor.mon.data.model.MaskSelectionData
import com.dorvedor.mon.data.net.patient.api.UrlResolver
import com.dorvedor.mon.data.objects.MaskData
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.ui.view.widget.CircleTextView

import gc.FragmentMaskWizardSizeBinding

import logging.Logger

import viewmodel.ActivityViewModelLookup

import binding.BindingFragment

import state.ResponseState

class MaskWizardSizeFragment : Fragment(), BindingFragment<FragmentMaskWizardSizeBinding> {

    companion object {
        /**
         * The default video is a raw resource addressed through the application's package name. It
         * is used when the model has no video path, or as a single retry after the model's video
         * fails.
         */
        internal val DEFAULT_CUSHION_SIZE_VIDEO_URL = "android.resource://" + RMONApplication.instance.packageName + "/raw/n30_mask_size_video"
        @JvmStatic
        fun newInstance() = MaskWizardSizeFragment()
    }

    override val binding: FragmentMaskWizardSizeBinding? get() = delegate.binding

    /**
     * Holds the view binding, so every UI access goes through requireBinding or the binding
     * property.
     */
    private val delegate = BindingHolder<FragmentMaskWizardSizeBinding>()
    private var adapter: MaskSizeAdapter? = null
    /**
     * Stays null when the fragment has no activity while its view is created; every use is
     * null-safe.
     */
    private var viewModel: MaskUpdateViewModel? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var circleTextView: CircleTextView? = view.findViewById(R.id.mSizeCircleText)
    }

    inner class MaskSizeAdapter(val items: Array<MaskData.Manufacturer.Family.Model.CushionSize>, val context: Context) : RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            viewHolder.circleTextView?.text = items[position].size
            // An unparsable colour string is logged and replaced by a resource colour, so one bad
            // entry cannot stop the list from binding.
            val color = try {
                Color.parseColor(items[position].color)
            } catch (e: Exception) {
                Logger.error("com.dorvedor.mon.ui", "Invalid color - $e", null)
                // Fall back to the app's default cushion colour
                ContextCompat.getColor(RMONApplication.instance, 2131099851)
            }
            // Whether any size is chosen at all, not just this row.
            val isSelected = viewModel?.selectedMask?.value?.cushionSize != null
            // Compares this row's size with the selected one using equals.
            val isMaskSize = viewModel?.selectedMask?.value?.cushionSize == items[position]

            // With no selection, every circle is filled with primary-coloured text. Once a size is
            // picked, the chosen circle keeps that look, while the others become outlines with
            // text in their own cushion colour.
            viewHolder.circleTextView?.setTextColor(
                if (isSelected && !isMaskSize) {
                    color
                } else {
                    ContextCompat.getColor(context, R.color.primary)
                }
            )
            viewHolder.circleTextView?.color = color
            viewHolder.circleTextView?.fillCircle = !isSelected || isMaskSize
            viewHolder.circleTextView?.setWidth(context.resources.getDimension(R.dimen.width_n30_button))
            viewHolder.circleTextView?.setOnClickListener {
                // Only updates the view model. The redraw comes back through the selectedMask
                // observer.
                viewModel?.onCushionSizeSelected(items[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mask_size, parent, false))
        }
    }

    internal fun onSelectedMaskUpdated(maskSelectionData: MaskSelectionData?) {
        adapter?.notifyDataSetChanged()
        // The button is enabled only when a cushion size is chosen and the view model does not
        // report loading.
        updateButtonEnabled(isEnabled = maskSelectionData?.cushionSize != null && viewModel?.isLoading() != true)
    }

    internal fun setVideo(videoFileName: String? = null, setDefaultOnError: Boolean = true) {
        requireBinding {
            progressBar.visibility = View.VISIBLE
            // A null name uses the bundled default video; any other name is turned into a URL by
            // UrlResolver.
            val filePath = if (videoFileName == null) DEFAULT_CUSHION_SIZE_VIDEO_URL else UrlResolver.resolve(videoFileName)
            val uri = Uri.parse(filePath)
            videoView.setVideoURI(uri)

            videoView.setOnPreparedListener { mp ->
                progressBar.visibility = View.GONE
                mp.isLooping = true
            }

            // When setDefaultOnError is true, this retries once with the default video and returns
            // true, so VideoView treats the error as handled. The retry passes false, so a second
            // failure returns false and VideoView's own error handling runs.
            videoView.setOnErrorListener { _, _, _ ->
                progressBar.visibility = View.GONE
                if (setDefaultOnError) {
                    setVideo(null, false)
                }
                setDefaultOnError
            }

            videoView.start()
        }
    }

    private fun updateButtonEnabled(isEnabled: Boolean) {
        requireBinding {
            selectButton.isEnabled = isEnabled
            // Besides being disabled, the button is dimmed to 30% opacity.
            selectButton.alpha = if (isEnabled) 1f else 0.3f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_mask_wizard_size, null, false)

        return initBinding(
            FragmentMaskWizardSizeBinding.bind(view),
            this,
            MaskWizardSizeFragment::class.simpleName
        ) {

            // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
            // rather than the fragment.
            activity?.let { fragmentActivity ->
                viewModel = ActivityViewModelLookup.get(fragmentActivity, MaskUpdateViewModel::class.java).also { vm ->
                    vm.selectedMask?.observe(viewLifecycleOwner, Observer<MaskSelectionData?> { mask ->
                        onSelectedMaskUpdated(mask)
                    })
                    // Null states are ignored. Otherwise the button follows the same rule as in
                    // onSelectedMaskUpdated, but reads loading from the emitted state.
                    vm.progressViewState?.observe(viewLifecycleOwner, Observer<ResponseState<*>?> { state ->
                        state?.let {
                            updateButtonEnabled(
                                isEnabled = viewModel?.selectedMask?.value?.cushionSize != null && !state.isLoading
                            )
                        }
                    })
                }
                // The list, click handler and video are set up only if a mask model with cushion
                // sizes is already selected when the view is created. Otherwise the screen stays
                // empty.
                viewModel?.selectedMask?.value?.maskModel?.cushionSizes?.let { cushionSizes ->
                    adapter = MaskSizeAdapter(cushionSizes, context = fragmentActivity)
                    sizesList.adapter = adapter
                    sizesList.layoutManager = LinearLayoutManager(fragmentActivity, LinearLayoutManager.HORIZONTAL, false)

                    selectButton.setOnClickListener {
                        viewModel?.requestUpdateMask(MaskUpdateViewModel.Screen.DORVEDOR_SELECT_SIZE)
                    }
                    setVideo(viewModel?.selectedMask?.value?.maskModel?.cushionSizesVideoPath)
                }
            }
        }
    }

    override fun requireBinding(block: (FragmentMaskWizardSizeBinding.() -> Unit)?): FragmentMaskWizardSizeBinding {
        return delegate.requireBinding(block)
    }

    override fun initBinding(binding: FragmentMaskWizardSizeBinding, lifecycleOwner: LifecycleOwner, className: String?): FragmentMaskWizardSizeBinding {
        delegate.initBinding(binding, lifecycleOwner, className)
        return binding
    }

    /**
     * This overload returns the root view produced by the delegate, which onCreateView hands back
     * to the framework.
     */
    override fun initBinding(binding: FragmentMaskWizardSizeBinding, lifecycleOwner: LifecycleOwner, className: String?, block: (FragmentMaskWizardSizeBinding.() -> Unit)?): View {
        return delegate.initBinding(binding, lifecycleOwner, className, block)
    }

}
