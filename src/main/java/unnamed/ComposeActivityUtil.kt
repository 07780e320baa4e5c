/*
 * Puts composable content into an activity. If a ComposeView is already the content root, it is
 * reused. Otherwise a new ComposeView is created, the decor view is given lifecycle, ViewModel
 * store and saved-state owners where it lacks them, and the new view is set as the content view.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.runtime.R
import androidx.savedstate.findViewTreeSavedStateRegistryOwner

object ComposeActivityUtil {
    val wrapContentLayoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    fun setComposeContent(activity: ComponentActivity, content: @Composable () -> Unit) {
        // First child of the content frame. It is null when no content has been set yet, and that
        // sends the call to the else branch.
        val view: View? = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        if (view is ComposeView) {
            // Clearing the parent context makes the view compose on its own rather than as a child
            // of another composition.
            view.setParentCompositionContext(null)
            view.setContent(content)
        } else {
            val composeView =
                ComposeView(activity)
            composeView.setParentCompositionContext(null)
            composeView.setContent(content)

            // Register the activity as the ViewTree owners where none are set yet, so the
            // ComposeView can reach them from the decor view.
            val decorView = activity.window.decorView
            if (decorView.findViewTreeLifecycleOwner() == null) {
                decorView.setTag(R.id.view_tree_lifecycle_owner, activity)
            }
            if (decorView.findViewTreeViewModelStoreOwner() == null) {
                decorView.setTag(androidx.lifecycle.viewmodel.R.id.view_tree_view_model_store_owner, activity)
            }
            if (decorView.findViewTreeSavedStateRegistryOwner() == null) {
                decorView.setTag(androidx.savedstate.R.id.view_tree_saved_state_registry_owner, activity)
            }

            // This runs after the owner tags are set, because a ComposeView looks up those owners
            // when it is attached to the window.
            activity.setContentView(composeView, wrapContentLayoutParams)
        }
    }
}
