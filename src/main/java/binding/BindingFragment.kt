package binding

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

/**
 * A screen that keeps its view binding while its owner lives (the screen delegates to a
 * BindingHolder).
 */
interface BindingFragment<T : ViewBinding> {
    val binding: T?

    fun requireBinding(block: (T.() -> Unit)? = null): T

    fun initBinding(binding: T, owner: LifecycleOwner, tag: String?): T

    fun initBinding(binding: T, owner: LifecycleOwner, tag: String?, block: (T.() -> Unit)?): View
}
