/*
 * Runs the cushion-type step of the mask wizard: a looping comparison video sized to fit the
 * leftover screen height, two cushion images and a next button. Choices are read from and written
 * to MaskUpdateViewModel's selectedMask. onCreateView sizes the video, starts observers that gate
 * the next button, picks the video and image variants, and finally restores the highlight for any
 * cushion already chosen. Tapping a cushion restyles both images and forwards the type. The next
 * button asks the view model to update the mask for this screen.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import com.dorvedor.mon.R
import com.dorvedor.mon.data.net.patient.api.UrlResolver
import com.dorvedor.mon.data.objects.MaskData.Manufacturer.Family.Model.CushionType
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask.MaskUpdateViewModel.Screen
import gc.FragmentMaskWizardCushionBinding
import binding.BindingFragment

class MaskWizardCushionFragment : Fragment(),
    BindingFragment<FragmentMaskWizardCushionBinding> by BindingHolder<FragmentMaskWizardCushionBinding>() {

    // Uses the hosting activity's store when attached, otherwise the fragment's own
    private val viewModel: MaskUpdateViewModel by ViewModelLazy(
        MaskUpdateViewModel::class,
        { activity?.viewModelStore ?: viewModelStore },
        { MaskUpdateViewModel.Factory },
        { defaultViewModelCreationExtras }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentMaskWizardCushionBinding.inflate(inflater), this, MaskWizardCushionFragment::class.simpleName) {
            // Without a host activity, the inflated layout is returned with no observers,
            // listeners or video set up.
            if (activity == null) return@initBinding

            updateVideoHeight()

            // Both observers apply the same rule: enabled only when a mask model is selected and
            // nothing is loading. The button therefore follows whichever source changed last.
            viewModel.selectedMask.observe(viewLifecycleOwner) { maskSelectionData ->
                updateButtonEnabled(maskSelectionData?.maskModel != null && !viewModel.isLoading())
            }

            // Null progress states are ignored and leave the button as it was.
            viewModel.progressViewState.observe(viewLifecycleOwner) { progressViewState ->
                progressViewState?.let { updateButtonEnabled(viewModel.selectedMask.value.maskModel != null && !it.isLoading) }
            }

            val maskFamily = viewModel.selectedMask.value.maskFamily
            // A family without a video path passes null, which makes setVideo play the bundled
            // default.
            setVideo(videoFileName = maskFamily?.cushionTypeVideopath)

            airfitCushion.setFillCircle(false)
            airTouchCushion.setFillCircle(false)

            // White image variants are used when hasSelectedN30iMask is true, black ones
            // otherwise.
            airfitCushion.setImageResource(
                if (viewModel.hasSelectedN30iMask()) {
                    R.drawable.mask_asset_airfit_type_white
                } else {
                    R.drawable.mask_asset_airfit_type_black
                }
            )

            airTouchCushion.setImageResource(
                if (viewModel.hasSelectedN30iMask()) {
                    R.drawable.mask_asset_airtouch_type_white
                } else {
                    R.drawable.mask_asset_airtouch_type_black
                }
            )

            airFitSelectBtn.setOnClickListener { selectedCushion(CushionType.AIRFIT) }
            airTouchSelectBtn.setOnClickListener { selectedCushion(CushionType.AIRTOUCH) }
            nextBtn.setOnClickListener { viewModel.requestUpdateMask(Screen.DORVEDOR_SELECT_CUSHION) }

            // When the stored model has no cushion type, null is passed. Both images then show as
            // unselected and the view model is not called.
            selectedCushion(viewModel.selectedMask.value.maskModel?.cushionType?.let { CushionType.fromValue(it) })
        }

    companion object {

        val DEFAULT_CUSHION_TYPE_COMPARE_VIDEO_URL =
            "android.resource://${RMONApplication.instance.packageName}/raw/cushion_type_compare_f20"

        @JvmStatic
        fun newInstance() = MaskWizardCushionFragment()
    }

    /**
     * Fits the video into the height left over after the fixed elements listed below. The
     * video_below_space dimension is counted twice.
     */
    private fun updateVideoHeight() {
        requireBinding {
            val appResources = RMONApplication.instance.resources

            val displayMetrics = appResources.displayMetrics

            // Height taken by the other views on screen; the video gets what is left, at most the screen width
            val videoDestPosHeight = listOf(
                appResources.getDimension(R.dimen.unitlayout_below_space),
                appResources.getDimension(R.dimen.compare_below_space),
                appResources.getDimension(R.dimen.compare_height),
                appResources.getDimension(R.dimen.video_below_space),
                ContextCompat.getDrawable(RMONApplication.instance, R.drawable.mask_asset_airfit_type_black)
                    ?.intrinsicHeight?.toFloat() ?: 0f,
                appResources.getDimension(R.dimen.video_below_space),
                appResources.getDimension(R.dimen.button_height),
                appResources.getDimension(R.dimen.bottom_space),
                appResources.getDimension(R.dimen.compare_bottom_space)
            ).sum()

            // The video is never taller than the screen is wide. With heightPixels 2000, a sum of
            // 900 and widthPixels 1080, the result 1100 exceeds 1080, so 1080 is used. With a sum
            // of 1200, the result is 800.
            val videoHeight =
                (displayMetrics.heightPixels - videoDestPosHeight).takeIf { it <= displayMetrics.widthPixels }
                    ?.toInt() ?: displayMetrics.widthPixels

            maskWizardCushionVideo.updateLayoutParams<ViewGroup.LayoutParams> { height = videoHeight }
        }
    }

    /**
     * Highlights the matching image with the selected color and width, and gives the other image
     * the unselected style.
     */
    private fun selectedCushion(cushionType: CushionType?) {
        requireBinding {
            airfitCushion.setColor(cushionType.takeIf { it == CushionType.AIRFIT }
                ?.let { selectedColor } ?: unselectedColor)
            airTouchCushion.setColor(cushionType.takeIf { it == CushionType.AIRTOUCH }
                ?.let { selectedColor } ?: unselectedColor)

            airfitCushion.setWidth(cushionType.takeIf { it == CushionType.AIRFIT }
                ?.let { selectedWidth } ?: unselectedWidth)
            airTouchCushion.setWidth(cushionType.takeIf { it == CushionType.AIRTOUCH }
                ?.let { selectedWidth } ?: unselectedWidth)

            // Only a non-null type reaches the view model, so clearing the highlight never clears
            // the stored choice.
            cushionType?.let(viewModel::onCushionSelected)
        }
    }

    private fun updateButtonEnabled(isEnabled: Boolean) {
        requireBinding {
            nextBtn.apply {
                setEnabled(isEnabled)
                // A disabled button is dimmed to 30% opacity.
                alpha = if (isEnabled) 1.0f else 0.3f
            }
        }
    }

    /**
     * Loads a remote video resolved by UrlResolver, or the bundled default when the name is null.
     * A spinner shows until the video is prepared.
     */
    private fun setVideo(
        videoFileName: String? = null,
        setDefaultOnError: Boolean = true
    ) {
        requireBinding {
            progressBar.visibility = View.VISIBLE

            val uri = Uri.parse(
                videoFileName?.let { UrlResolver.getOfferingIndependentFullUrl(it) }
                    ?: DEFAULT_CUSHION_TYPE_COMPARE_VIDEO_URL
            )
            maskWizardCushionVideo.setVideoURI(uri)
            maskWizardCushionVideo.setOnPreparedListener {
                progressBar.visibility = View.GONE
                // Looping is set once the player is prepared, so the comparison repeats.
                it.isLooping = true
            }

            // The first error starts the default video and returns true, marking the error as
            // handled. If the default also fails, false is returned, leaving VideoView's own error
            // handling to run.
            maskWizardCushionVideo.setOnErrorListener { _, _, _ ->
                progressBar.visibility = View.GONE

                // Retries once with the bundled default video
                if (setDefaultOnError) setVideo(null, false)
                setDefaultOnError
            }
            maskWizardCushionVideo.start()
        }
    }

    /**
     * These are read from application resources when the fragment is constructed, before any view
     * exists.
     */
    private val selectedWidth = RMONApplication.instance.resources.getDimension(R.dimen.mask_mode_select_width)
    private val unselectedWidth = RMONApplication.instance.resources.getDimension(R.dimen.mask_mode_unselect_width)

    private val selectedColor = ContextCompat.getColor(RMONApplication.instance, R.color.icom_av)
    private val unselectedColor = ContextCompat.getColor(RMONApplication.instance, R.color.icom_border)
}
