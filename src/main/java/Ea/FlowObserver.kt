package Ea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Collects a flow while its owner is started. */
object FlowObserver {
    fun <T> observe(owner: LifecycleOwner, flow: Flow<T>, block: (T) -> Unit) {
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { block(it) }
            }
        }
    }

    /** The same from a composable: collects while the composable stays and its owner is started. */
    @Composable
    fun <T> Collect(owner: LifecycleOwner, flow: Flow<T>, block: (T) -> Unit) {
        val currentBlock by rememberUpdatedState(block)
        LaunchedEffect(owner, flow) {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { currentBlock(it) }
            }
        }
    }
}
