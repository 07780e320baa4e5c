/*
 * Shows the cushion-size step: the selected mask model's cushion sizes appear as a horizontal row
 * of circles, with a looping sizing video and a button to the CPAP settings step. onCreateView
 * checks five child views and builds a MaskWizardSizeBinding. Setup then runs in the initBinding
 * callback: it gets the shared MaskUpdateViewModel, observes selection and progress state, and
 * fills the row from maskModel.cushionSizes. Tapping a circle calls selectCushionSize with that
 * position and redraws every item. The inner adapter reads the fragment's viewModel to decide
 * which circle is filled.
 */
package com.dorvedor.mon.presentation.workflow.patient.equipment.mask

import android.content.ContentResolver
import android.graphics.Color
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
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvedor.mon.R
import com.dorvedor.mon.data.objects.MaskData
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.ui.view.widget.CircleTextView
import databinding.MaskWizardSizeBinding
import logging.AppLog
import viewmodel.ViewModels
import viewtools.ViewFinder

class MaskWizardSizeFragment : Fragment() {

    val binding = BindingHolder<MaskWizardSizeBinding>()
    var viewModel: MaskUpdateViewModel? = null
    /**
     * Held so the maskSelectionData observer can redraw the circles when the selection changes.
     */
    var sizeAdapter: CushionSizeAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the container's layout params are not applied.
        val view = inflater.inflate(2131558560, null, false)
        // every required child view is looked up in turn; the first missing one is reported
        var id = 2131362757
        // This TextView must exist, but it is not kept or passed into the binding.
        if (ViewFinder.findChildViewById(view, 2131362757) as TextView? != null) {
            id = 2131362776
            val progressBar = ViewFinder.findChildViewById(view, 2131362776) as ProgressBar?
            if (progressBar != null) {
                id = 2131362786
                val nextButton = ViewFinder.findChildViewById(view, 2131362786) as Button?
                if (nextButton != null) {
                    id = 2131362787
                    val sizesList = ViewFinder.findChildViewById(view, 2131362787) as RecyclerView?
                    if (sizesList != null) {
                        id = 2131362788
                        val videoView = ViewFinder.findChildViewById(view, 2131362788) as VideoView?
                        if (videoView != null) {
                            // The constructor's argument order differs from the lookup order, so
                            // it must match MaskWizardSizeBinding's parameter order, not the
                            // checks above.
                            val sizeBinding = MaskWizardSizeBinding(
                                nextButton,
                                progressBar,
                                videoView,
                                view as ConstraintLayout,
                                sizesList
                            )
                            val tag = MaskWizardSizeFragment::class.simpleName
                            return binding.initBinding(sizeBinding, this, tag) {
                                val act = activity
                                if (act != null) {
                                    viewModel = (ViewModels.get(act, MaskUpdateViewModel::class.java) as MaskUpdateViewModel).apply {
                                        maskSelectionData?.observe(viewLifecycleOwner) {
                                            sizeAdapter?.notifyDataSetChanged()
                                        }
                                    }

                                    viewModel
                                        ?.progressViewState
                                        ?.observe(viewLifecycleOwner) { show ->
                                            binding.withBinding {
                                                progress.visibility = if (show == true) View.VISIBLE else View.GONE
                                            }
                                        }

                                    // The list, the Next listener and the video are all set up
                                    // inside this block; if the model has no cushion sizes, none
                                    // of them are set up.
                                    viewModel?.maskSelectionData?.value?.maskModel?.cushionSizes?.let { cushionSizes ->
                                        val cushionSizeAdapter = CushionSizeAdapter(cushionSizes, act)
                                        sizeAdapter = cushionSizeAdapter
                                        maskSizesRecycler.apply {
                                            adapter = cushionSizeAdapter
                                            // Horizontal and not reversed, so sizes appear left to
                                            // right in array order.
                                            layoutManager = LinearLayoutManager(act, RecyclerView.HORIZONTAL, false)
                                        }

                                        next.setOnClickListener {
                                            activity?.getNavigationGraph<MaskUpdateNavigationHolder>()?.
                                                onEvent(MaskUpdateScreens.CPAP_SETTINGS)
                                        }

                                        // A video path on the model takes precedence;
                                        // SIZE_VIDEO_URI is used only when that path is null.
                                        val sizeVideoPath = viewModel?.maskSelectionData?.value?.maskModel?.cushionSizesVideoPath
                                        binding.withBinding {
                                            video.setVideoURI(Uri.parse(sizeVideoPath ?: SIZE_VIDEO_URI))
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
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Declared inner so that onBindViewHolder can read the fragment's viewModel.
     */
    inner class CushionSizeAdapter(val cushionSizes: Array<MaskData.Manufacturer.Family.Model.CushionSize>,
                                   val context: FragmentActivity) :
        RecyclerView.Adapter<CushionSizeViewHolder>() {
        override fun getItemCount() = cushionSizes.size

        override fun onBindViewHolder(holder: CushionSizeViewHolder, position: Int) {
            holder.circleView?.setText(cushionSizes[position].size)

            // Any exception from parsing, such as a malformed color string, is logged, and the
            // purple_500 color is used instead.
            val color: Int =
                try {
                    Color.parseColor(cushionSizes[position].color)
                } catch (e: Exception) {
                    AppLog.e("com.dorvedor.mon.ui", "Invalid color - $e", null)
                    RMONApplication.instance.getColor(R.color.purple_500)
                }

            // A cushion size already set in the selection data switches the circles into selection
            // mode.
            val isCushionSelectionFlow =
                (viewModel?.maskSelectionData?.value?.cushionSize != null)
            val sameAsSelected =
                viewModel?.maskSelectionData?.value?.cushionSize == cushionSizes[position]
            // No size selected: every circle is filled with white text. Size S selected: S stays
            // filled with white text, and every other circle is drawn unfilled with its text in
            // its own color.
            val resolvedColor =
                if (isCushionSelectionFlow && !sameAsSelected) {
                    color
                } else {
                    context.getColor(R.color.color_white)
                }

            holder.circleView?.setTextColor(resolvedColor)
            holder.circleView?.setColor(color)
            // Uses the same condition as the white-text branch, so filled circles always carry
            // white text.
            holder.circleView?.setFillCircle(!isCushionSelectionFlow || sameAsSelected)
            holder.circleView?.setWidth(context.resources.getDimension(R.dimen.circle_text_view_size))
            // The position is captured at bind time; notifyDataSetChanged rebinds every item so
            // the fill moves to the new choice.
            holder.circleView?.setOnClickListener {
                viewModel
                    ?.selectCushionSize(position)
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CushionSizeViewHolder {
            // Inflated against the parent for layout params but not attached, as RecyclerView
            // requires.
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_cushion_size, parent, false)
            return CushionSizeViewHolder(view)
                .apply {
                    // circleView stays null if the item layout lacks this ID, which is why every
                    // use in onBindViewHolder is a safe call.
                    circleView = view.findViewById(R.id.size)
                }
        }
    }

    class CushionSizeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var circleView: CircleTextView? = null
    }

    companion object {
        /**
         * A fallback sizing video from this app's raw resources, used when the model gives no
         * video path.
         */
        val SIZE_VIDEO_URI = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${RMONApplication.instance.packageName}/raw/n30_mask_size_video"
    }
}
