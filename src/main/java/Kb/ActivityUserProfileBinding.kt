/*
 * Inflates the profile hub's layout and wraps its root FrameLayout together with the progress bar
 * found by id, so callers reach both through one object.
 */
package Kb

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.dorvedor.mon.R

/**
 * The views of the profile hub's layout (activity_user_profile).
 */
class ActivityUserProfileBinding(private val rootView: FrameLayout, val loadingIndicator: ProgressBar) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityUserProfileBinding {
            // The layout is inflated with no parent, so the root gets no layout params from a
            // container; the cast fails if the layout's root is not a FrameLayout.
            val root = inflater.inflate(R.layout.activity_user_profile, null) as FrameLayout
            return ActivityUserProfileBinding(root, root.findViewById(R.id.loading_indicator))
        }
    }
}
