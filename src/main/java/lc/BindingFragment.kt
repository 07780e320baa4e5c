package lc

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

/**
 * A fragment that keeps its view binding while it lives, through BindingDelegate.
 */
interface BindingFragment<B : ViewBinding> {
    val binding: B?

    fun requireBinding(block: (B.() -> Unit)? = null): B

    /**
     * Stores the binding, runs block on it, and returns its root view.
     */
    fun initBinding(binding: B, lifecycleOwner: LifecycleOwner, className: String?, block: (B.() -> Unit)? = null): View
}
