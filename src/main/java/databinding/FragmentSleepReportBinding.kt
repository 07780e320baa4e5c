/*
 * Pairs the scroll view at the root of fragment_sleep_report with the linear layout holding its
 * pages, so callers add page views to pages and show the root.
 */
package databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import com.dorvedor.mon.R

/** The views of the sleep report's PDF (fragment_sleep_report): the column of its pages. */
class FragmentSleepReportBinding(private val rootView: ScrollView, val pages: LinearLayout) : ViewBinding {
    override fun getRoot(): ScrollView = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentSleepReportBinding {
            // No parent: layout params are left to the caller.
            val root = inflater.inflate(R.layout.fragment_sleep_report, null) as ScrollView
            return FragmentSleepReportBinding(root, root.findViewById(R.id.sleep_report_pages))
        }
    }
}
