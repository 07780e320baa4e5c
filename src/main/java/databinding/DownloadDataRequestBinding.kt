/*
 * Inflates download_data_request with no parent and holds its root LinearLayout and the four views
 * that the request screen fills and listens to.
 */
package databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.dorvedor.mon.R

/**
 * The views of the download-my-data request layout (download_data_request).
 */
class DownloadDataRequestBinding(
    private val rootView: LinearLayout,
    val titleText: TextView,
    val messageText: TextView,
    val emailText: TextView,
    val downloadButton: Button
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): DownloadDataRequestBinding {
            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            val root = inflater.inflate(R.layout.download_data_request, null) as LinearLayout
            // Each id is looked up once here. An id missing from the layout fails the
            // constructor's non-null check at once.
            return DownloadDataRequestBinding(
                root,
                root.findViewById(R.id.titleText),
                root.findViewById(R.id.messageText),
                root.findViewById(R.id.emailText),
                root.findViewById(R.id.downloadButton)
            )
        }
    }
}
