/*
 * Shows or hides (GONE) a progress bar; a null bar is skipped.
 */
package progress

import android.view.View
import android.widget.ProgressBar

object ProgressBarHelper {
    fun setVisible(progressBar: ProgressBar?, visible: Boolean) {
        progressBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
