/*
 * Starts and finishes activities, each call followed by overridePendingTransition with a pair of
 * animations from Transition: the open pair when starting, the close pair when finishing.
 */
package Wd

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import com.dorvedor.mon.utils.Transition

/** Opens and closes screens with their transitions. */
object ScreenNavigator {
    fun startWithTransition(activity: Activity, intent: Intent, transition: Transition) {
        // The override must come right after startActivity or finish to apply to that change.
        activity.startActivity(intent)
        @Suppress("DEPRECATION")
        activity.overridePendingTransition(transition.openEnter, transition.openExit)
    }

    fun startForResultWithTransition(activity: Activity, intent: Intent, requestCode: Int, transition: Transition) {
        @Suppress("DEPRECATION")
        activity.startActivityForResult(intent, requestCode)
        @Suppress("DEPRECATION")
        activity.overridePendingTransition(transition.openEnter, transition.openExit)
    }

    fun finishWithTransition(activity: Activity, transition: Transition) {
        activity.finish()
        @Suppress("DEPRECATION")
        activity.overridePendingTransition(transition.closeEnter, transition.closeExit)
    }

    /** Runs onBack instead of the system's back. */
    fun setBackHandler(activity: ComponentActivity, onBack: () -> Unit) {
        // The callback is tied to the activity's lifecycle and removed when it is destroyed; while
        // registered, it takes precedence over callbacks added earlier.
        activity.onBackPressedDispatcher.addCallback(activity) { onBack() }
    }
}
