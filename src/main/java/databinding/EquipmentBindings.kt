/*
 * View bindings for My equipment and the mask wizard's screens. Each one holds a layout's root and
 * the views its code uses. Every binding with an inflate method inflates its layout with no
 * parent, casts the root to the binding's root type, and finds each child by id once.
 * MaskWizardDorvedorBinding has no inflate method, so its views are passed in by whoever builds
 * it. A root of a different type throws ClassCastException, and a missing id fails the
 * constructor's non-null check.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvedor.mon.R

/** The views of My equipment's layout (my_equipment). */
class MyEquipmentBinding(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Only the root is held, so the screen reaches its children through the root or through
         * fragments.
         */
        fun inflate(inflater: LayoutInflater) = MyEquipmentBinding(inflater.inflate(R.layout.my_equipment, null) as FrameLayout)
    }
}

/** The views of the mask wizard's host layout (mask_update). */
class MaskUpdateBinding(
    val rootView: LinearLayout,
    val divider: View,
    val networkSyncProgressBar: ProgressBar
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): MaskUpdateBinding {
            val root = inflater.inflate(R.layout.mask_update, null) as LinearLayout
            // The divider and the sync progress bar are the only children held, next to the root
            // that hosts the wizard's steps.
            return MaskUpdateBinding(root, root.findViewById(R.id.divider), root.findViewById(R.id.network_sync_progress_bar))
        }
    }
}

/**
 * Binds mask_selection_splash: its root and the one button the splash needs.
 */
class MaskSelectionSplashBinding(private val rootView: LinearLayout, val button: Button) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): MaskSelectionSplashBinding {
            val root = inflater.inflate(R.layout.mask_selection_splash, null) as LinearLayout
            // The id is the generic R.id.button, found within this root only, so it does not clash
            // with the same id in other wizard layouts.
            return MaskSelectionSplashBinding(root, root.findViewById(R.id.button))
        }
    }
}

/**
 * Binds mask_magnet_information: a title and the image of the mask's magnet.
 */
class MaskMagnetInformationBinding(private val rootView: LinearLayout, val title: TextView, val maskMagnetImage: ImageView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): MaskMagnetInformationBinding {
            val root = inflater.inflate(R.layout.mask_magnet_information, null) as LinearLayout
            return MaskMagnetInformationBinding(root, root.findViewById(R.id.title), root.findViewById(R.id.mask_magnet_image))
        }
    }
}

/**
 * Binds the wizard's first step: its button and the attachments list.
 */
class MaskWizardStartBinding(private val rootView: LinearLayout, val button: Button, val recyclerAttachments: RecyclerView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): MaskWizardStartBinding {
            val root = inflater.inflate(R.layout.mask_wizard_start, null) as LinearLayout
            return MaskWizardStartBinding(root, root.findViewById(R.id.button), root.findViewById(R.id.recycler_attachments))
        }
    }
}

/** The views of the DorveDor family step (mask_wizard_dorvedor), looked up by its fragment. */
class MaskWizardDorvedorBinding(
    private val rootView: ConstraintLayout,
    val pgrLoading: ProgressBar,
    val btnNext: Button,
    val txtInstructions: TextView,
    val rcrContent: RecyclerView,
    val videoFrame: VideoView
) : ViewBinding {
    /**
     * This binding has no inflate or bind method; every view has to be found in
     * mask_wizard_dorvedor and passed to the constructor.
     */
    override fun getRoot(): ConstraintLayout = rootView
}

/**
 * Binds mask_wizard_frame: a list, a video, its progress bar and the step's button.
 */
class MaskWizardFrameBinding(
    private val rootView: LinearLayout,
    val button: Button,
    val recyclerView: RecyclerView,
    val videoView: VideoView,
    val progressBar: ProgressBar
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): MaskWizardFrameBinding {
            val root = inflater.inflate(R.layout.mask_wizard_frame, null) as LinearLayout
            // The views are passed in constructor order (button, list, video, progress), which
            // differs from their order in the layout ids.
            return MaskWizardFrameBinding(
                root, root.findViewById(R.id.button), root.findViewById(R.id.recycler_view),
                root.findViewById(R.id.video_view), root.findViewById(R.id.progress_bar)
            )
        }
    }
}

/**
 * Binds mask_wizard_other: a button and a list.
 */
class MaskWizardOtherBinding(private val rootView: LinearLayout, val button: Button, val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): MaskWizardOtherBinding {
            val root = inflater.inflate(R.layout.mask_wizard_other, null) as LinearLayout
            return MaskWizardOtherBinding(root, root.findViewById(R.id.button), root.findViewById(R.id.recycler_view))
        }
    }
}

/**
 * Binds mask_wizard_optimization. Here the list comes before the action button in the constructor.
 */
class MaskWizardOptimizationBinding(private val rootView: LinearLayout, val recyclerView: RecyclerView, val actionButton: Button) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): MaskWizardOptimizationBinding {
            val root = inflater.inflate(R.layout.mask_wizard_optimization, null) as LinearLayout
            return MaskWizardOptimizationBinding(root, root.findViewById(R.id.recycler_view), root.findViewById(R.id.action_button))
        }
    }
}

/**
 * Binds the wizard's last step: the chosen mask's maker and model, its image and a progress bar,
 * buttons to go on or start over, and a link about magnets.
 */
class MaskWizardCompletedBinding(
    private val rootView: LinearLayout,
    val tvManufacturerName: TextView,
    val tvModelName: TextView,
    val btnNext: Button,
    val btnStartOver: Button,
    val tvMagnetEducationalLink: TextView,
    val maskWizardCompletedMask: ImageView,
    val maskWizardCompletedProgressbar: ProgressBar
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): MaskWizardCompletedBinding {
            val root = inflater.inflate(R.layout.mask_wizard_completed, null) as LinearLayout
            // The eight views are looked up in constructor order. Any id missing from
            // mask_wizard_completed fails the constructor's non-null check here.
            return MaskWizardCompletedBinding(
                root, root.findViewById(R.id.tv_manufacturer_name), root.findViewById(R.id.tv_model_name),
                root.findViewById(R.id.btn_next), root.findViewById(R.id.btn_start_over),
                root.findViewById(R.id.tv_magnet_educational_link), root.findViewById(R.id.mask_wizard_completed_mask),
                root.findViewById(R.id.mask_wizard_completed_progressbar)
            )
        }
    }
}
