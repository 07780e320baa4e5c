/*
 * Shows a wizard step where the user picks a mask frame size from the sizes offered by the
 * selected mask's family, alongside a looping help video and a confirm button. The fragment takes
 * MaskUpdateViewModel from the activity, builds a one-row selectable form in a RecyclerView, and
 * passes each pick to onFrameSizeSelected. Observers on selectedMask and progressViewState redraw
 * the row and toggle the button. Pressing the button asks the view model to update the mask for
 * the frame-selection screen.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.mask

import adapters.NotificationsAdapter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import choice.SingleChoiceOptions
import com.dorvedor.mon.R
import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.adapter.model.TextResolver
import com.dorvedor.mon.data.model.MaskSelectionData
import com.dorvedor.mon.data.net.patient.api.UrlResolver
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.BindingHolder
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import databinding.MaskWizardFrameBinding
import form.SelectableFormItem
import form.FormItemField
import binding.BindingFragment
import viewmodel.ActivityViewModelLookup

class MaskWizardFrameFragment : Fragment(),
    BindingFragment<MaskWizardFrameBinding> by BindingHolder<MaskWizardFrameBinding>() {

    private var adapter: NotificationsAdapter? = null
    private var viewModel: MaskUpdateViewModel? = null


    companion object {

        /**
         * Points at a raw resource bundled in the app's own package; it is built once, when the
         * companion is first used, and is played when no video path is given or playback fails.
         */
        val DEFAULT_FRAME_SIZE_VIDEO_URL =
            "android.resource://${RMONApplication.instance.packageName}/raw/n30_frame_size_video"

        @JvmStatic
        fun newInstance() = MaskWizardFrameFragment()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = initBinding(MaskWizardFrameBinding.inflate(inflater), this,
        MaskWizardFrameFragment::class.simpleName) {

        // Looked up against the activity rather than this fragment, so the selection is kept in a
        // view model scoped beyond this view.
        viewModel =
            ActivityViewModelLookup
                .get(requireActivity(),
                    MaskUpdateViewModel::class.java)

        viewModel?.selectedMask?.observe(viewLifecycleOwner) {
            onSelectedMaskUpdated(it)
        }
        viewModel?.progressViewState?.observe(viewLifecycleOwner) {
            it?.let {
                // Both conditions must hold, for example frameSize "M" while loading gives a
                // disabled button drawn at 0.3 alpha.
                val isEnabled =
                    viewModel?.selectedMask?.value?.frameSize != null &&
                        !it.isLoading

                updateButtonEnabled(isEnabled)
            }
        }
        // Read only once, when the view is created; with no selected mask or family the picker
        // offers an empty list, and later mask changes do not refresh these options.
        val availableFrameSizes =
            viewModel?.selectedMask?.value?.maskFamily?.frameSizes ?: emptyArray()

        button.setOnClickListener {
            viewModel?.requestUpdateMask(MaskUpdateViewModel.Screen.DORVEDOR_SELECT_FRAME)
        }

        val videoUrl =
            viewModel?.selectedMask?.value?.maskFamily?.frameSizeVideoPath
        setVideo(videoUrl)

        val maskFrameSelection =
            SingleChoiceOptions(availableFrameSizes, R.string.patient_device_mask_model_frame_size
            )
        val updateFrameSize =
            FormItemField.UpdateValueListener<String> { viewModel?.onFrameSizeSelected(it) }
        val itemClickListener =
            object : FormItemField.OnItemClickListener {
                override fun onItemClick(
                    position: Int,
                    editor: FormItemField.ValueEditor?,
                    displayedValue: String
                ) {
                    // The host activity must be a BaseActivity for this cast; the picked string
                    // goes through updateFrameSize to the view model.
                    editor?.edit((activity as BaseActivity), displayedValue, updateFrameSize)
                }
            }

        val getLabelValueFunction: FormItemField.ValueGetter<String> =
            object : FormItemField.ValueGetter<String> {
                // Re-read on every bind, so after notifyDataSetChanged the row shows the current
                // frame size or the default placeholder text.
                override fun getValue(): String = viewModel?.selectedMask?.value?.frameSize
                    ?: RMONApplication.getString(R.string.frame_size_default_value)
            }

        val items = mutableListOf<FormItemField>().apply {
            add(
                SelectableFormItem(
                    LayoutType.SELECTABLE_EDIT_TEXT,
                    TextResolver(R.string.patient_device_mask_model_frame_size, context = context),
                    TextResolver(textStringGetter = { getLabelValueFunction.getValue() }),
                    itemClickListener, maskFrameSelection, false
                )
            )
        }

        // When no context is returned the adapter stays null, the list is left empty and later
        // refresh calls do nothing.
        viewModel?.getContextOrReport(this@MaskWizardFrameFragment)?.let { context ->
            adapter = NotificationsAdapter(context, items, null)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(activity)
        }
    }

    private fun onSelectedMaskUpdated(selectedMask: MaskSelectionData?) {
        // Forces the row to rebind, so the value getter picks up the new frame size.
        adapter?.notifyDataSetChanged()

        // A null view model makes the comparison false, so the button then stays disabled.
        val isEnabled = selectedMask?.frameSize != null &&
            viewModel?.isLoading() == false

        updateButtonEnabled(isEnabled)
    }

    private fun updateButtonEnabled(isEnabled: Boolean) {
        requireBinding {
            button.apply {
                this.isEnabled = isEnabled
                alpha = if (isEnabled) 1.0f else 0.3f
            }
        }
    }

    /**
     * A non-null name is resolved through UrlResolver; the spinner stays visible until the player
     * is prepared, after which the video loops.
     */
    private fun setVideo(videoFileName: String? = null, setDefaultOnError: Boolean = true) {
        requireBinding {

            progressBar.visibility = View.VISIBLE
            var videoPath = DEFAULT_FRAME_SIZE_VIDEO_URL

            if (videoFileName != null) videoPath =
                UrlResolver.resolve(videoFileName)

            val uri = Uri.parse(videoPath)
            videoView.apply {
                setVideoURI(uri)
                setOnPreparedListener { mediaPlayer ->
                    progressBar.visibility = View.GONE
                    mediaPlayer.isLooping = true
                }
                setOnErrorListener { _, _, _ ->
                    progressBar.visibility = View.GONE

                    // Fall back to the bundled default video, without retrying again
                    if (setDefaultOnError) setVideo(null, false)
                    // Returning true marks the error as handled after the fallback has started; on
                    // the fallback's own failure it returns false, leaving the VideoView's default
                    // error handling in place.
                    setDefaultOnError
                }
                start()
            }
        }
    }
}
