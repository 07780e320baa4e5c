package statebinding

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Binds a screen's state to its activity until the activity stops: the activity's title (the
 * window title that accessibility services announce) names the current state.
 */
fun <A> bindState(activity: A, state: () -> StateFlow<Any>) where A : Activity, A : LifecycleOwner {
    val binding = activity.lifecycleScope.launch { state().collect { activity.title = it.toString() } }
    activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onStop(owner: LifecycleOwner) {
            binding.cancel()
            owner.lifecycle.removeObserver(this)
        }
    })
}
