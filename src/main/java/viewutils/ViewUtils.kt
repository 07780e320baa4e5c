/*
 * Shows a view, or makes it INVISIBLE so that it keeps its layout space.
 */
package viewutils

import android.view.View

object ViewUtils {
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
