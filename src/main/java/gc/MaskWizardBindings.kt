/*
 * Binds the views of three mask wizard layouts: the cushion type step, the cushion size step and
 * the questions step. The cushion and questions bindings inflate their layout with no parent and
 * look up each child by id once. The size binding instead wraps a view that is already inflated,
 * so its caller owns inflation and attachment. Each getRoot returns the root that was passed in,
 * as a LinearLayout.
 */
package gc

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.view.widget.CircleImageView

/** The views of the cushion type step (fragment_mask_wizard_cushion). */
class FragmentMaskWizardCushionBinding(
    private val rootView: LinearLayout,
    val airfitCushion: CircleImageView,
    val airTouchCushion: CircleImageView,
    val airFitSelectBtn: View,
    val airTouchSelectBtn: View,
    val nextBtn: Button,
    val maskWizardCushionVideo: VideoView,
    val progressBar: ProgressBar
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentMaskWizardCushionBinding {
            // A root that is not a LinearLayout throws ClassCastException here, and a missing id
            // fails the constructor's non-null check, so the layout and these ids must match.
            val root = inflater.inflate(R.layout.fragment_mask_wizard_cushion, null) as LinearLayout
            return FragmentMaskWizardCushionBinding(
                root, root.findViewById(R.id.airfit_cushion), root.findViewById(R.id.air_touch_cushion),
                root.findViewById(R.id.air_fit_select_btn), root.findViewById(R.id.air_touch_select_btn),
                root.findViewById(R.id.next_btn), root.findViewById(R.id.mask_wizard_cushion_video), root.findViewById(R.id.progress_bar)
            )
        }
    }
}

/** The views of the cushion size step (fragment_mask_wizard_size). */
class FragmentMaskWizardSizeBinding(
    private val rootView: LinearLayout,
    val progressBar: ProgressBar,
    val videoView: VideoView,
    val selectButton: Button,
    val sizesList: RecyclerView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Nothing is inflated here; the given view is cast itself, so it must be the layout's
         * LinearLayout root rather than a child or a container.
         */
        fun bind(view: View) = FragmentMaskWizardSizeBinding(
            view as LinearLayout, view.findViewById(R.id.progress_bar), view.findViewById(R.id.video_view),
            view.findViewById(R.id.select_button), view.findViewById(R.id.sizes_list)
        )
    }
}

/** The views of the mask questions step (mask_wizard_questions). */
class MaskWizardQuestionsBinding(
    private val rootView: LinearLayout,
    val nextButton: Button,
    val recyclerView: RecyclerView,
    val questionText: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): MaskWizardQuestionsBinding {
            // The layout is inflated unattached; the caller adds getRoot to its container.
            val root = inflater.inflate(R.layout.mask_wizard_questions, null) as LinearLayout
            return MaskWizardQuestionsBinding(
                root, root.findViewById(R.id.next_button), root.findViewById(R.id.recycler_view), root.findViewById(R.id.question_text)
            )
        }
    }
}
