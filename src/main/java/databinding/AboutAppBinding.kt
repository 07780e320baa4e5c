package databinding

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/**
 * The views of the about-the-app layout (activity_about_app): the fragment's container.
 */
class AboutAppBinding(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
