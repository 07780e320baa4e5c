package progress

import android.view.View
import androidx.core.view.isVisible

/** Shows or hides a screen's progress view. */
fun showProgress(view: View, show: Boolean) {
    view.isVisible = show
}
