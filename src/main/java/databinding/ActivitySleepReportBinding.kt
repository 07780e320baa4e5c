/*
 * Holds the sleep report layout's root FrameLayout, which inflate builds from
 * activity_sleep_report with no parent.
 */
package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.dorvedor.mon.R

/** The views of the sleep report's layout (activity_sleep_report): its background. */
class ActivitySleepReportBinding(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * With a null parent, the layout params of the XML root are not applied until the view is
         * attached. The cast throws ClassCastException if the root is not a FrameLayout.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivitySleepReportBinding(inflater.inflate(R.layout.activity_sleep_report, null) as FrameLayout)
    }
}
