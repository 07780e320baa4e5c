package com.dorvedor.mon.presentation.ui.base

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import binding.BindingFragment

/**
 * Holds a screen's view binding while its owner lives; it is cleared when the owner is destroyed.
 */
class BindingHolder<T : ViewBinding> : BindingFragment<T> {
    override var binding: T? = null
        private set

    override fun requireBinding(block: (T.() -> Unit)?): T = binding!!.apply { block?.invoke(this) }

    /**
     * Stores the binding, runs block on it, and returns its root view.
     */
    override fun initBinding(binding: T, owner: LifecycleOwner, tag: String?): T = binding.also { initBinding(it, owner, tag, null) }

    override fun initBinding(binding: T, owner: LifecycleOwner, tag: String?, block: (T.() -> Unit)?): View {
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
