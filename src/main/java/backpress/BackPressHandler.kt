package backpress

import androidx.activity.ComponentActivity
import androidx.activity.addCallback

/** Routes the system back of an activity to the handler while the activity lives. */
object BackPressHandler {
    fun register(activity: ComponentActivity, onBackPressed: () -> Unit) {
        activity.onBackPressedDispatcher.addCallback(activity) { onBackPressed() }
    }
}
