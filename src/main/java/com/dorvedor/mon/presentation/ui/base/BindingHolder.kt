package com.dorvedor.mon.presentation.ui.base

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

/**
 * Holds a screen's view binding while its owner lives; it is cleared when the owner is destroyed.
 */
class BindingHolder<T : ViewBinding> {
    var binding: T? = null
        private set

    fun requireBinding(block: (T.() -> Unit)? = null): T = binding!!.apply { block?.invoke(this) }

    /**
     * Stores the binding, runs block on it, and returns its root view.
     */
    fun initBinding(binding: T, owner: LifecycleOwner, tag: String?, block: (T.() -> Unit)? = null): View {
        this.binding = binding
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                this@BindingHolder.binding = null
            }
        })
        block?.invoke(binding)
        return binding.root
    }
}
