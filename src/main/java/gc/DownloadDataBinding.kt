/*
 * Holds the button of the download-my-data confirmation layout. inflate builds the layout with no
 * parent, casts the root to FrameLayout and finds the button by id once. The caller adds getRoot
 * to its own container.
 */
package gc

import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.dorvedor.mon.R

/**
 * The views of the download-my-data confirmation layout (download_data).
 */
class DownloadDataBinding(private val rootView: FrameLayout, val button: Button) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): DownloadDataBinding {
            val root = inflater.inflate(R.layout.download_data, null) as FrameLayout
            return DownloadDataBinding(root, root.findViewById(R.id.button))
        }
    }
}
