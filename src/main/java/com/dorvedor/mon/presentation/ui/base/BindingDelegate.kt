/*
 * Passes every BindingFragment call on to a private BindingHolder. The binding is stored on
 * initBinding and dropped when the lifecycle owner reaches onDestroy.
 */
package com.dorvedor.mon.presentation.ui.base

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import lc.BindingFragment

/**
 * A fragment's BindingFragment, kept in a BindingHolder.
 */
class BindingDelegate<B : ViewBinding> : BindingFragment<B> {
    private val holder = BindingHolder<B>()

    override val binding: B?
        get() = holder.binding

    /**
     * Fails with a null-pointer error if called before initBinding or after the owner is
     * destroyed.
     */
    override fun requireBinding(block: (B.() -> Unit)?): B = holder.requireBinding(block)

    override fun initBinding(binding: B, lifecycleOwner: LifecycleOwner, className: String?, block: (B.() -> Unit)?): View =
        holder.initBinding(binding, lifecycleOwner, className, block)
}
