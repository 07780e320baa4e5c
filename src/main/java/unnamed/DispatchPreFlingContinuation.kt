/*
 * Keeps the suspended state of a NestedScrollDispatcher.dispatchPreFling call: the dispatcher, the
 * last result it was resumed with, and a label. Each resumption stores that result, sets the sign
 * bit of label, and calls dispatchPreFling again with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.unit.Velocity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

/**
 * Continuation state for NestedScrollDispatcher.dispatchPreFling.
 */
@DebugMetadata(c = "androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher", f = "NestedScrollModifier.kt", l = [199], m = "dispatchPreFling-QWom1Mo", v = 1)
class DispatchPreFlingContinuation(
    val dispatcher: NestedScrollDispatcher,
    continuation: ContinuationImpl
) :
    ContinuationImpl(continuation) {
    var result: Any? = null

    var label = 0

    override fun invokeSuspend(it: Result<Any?>): Any? {
        result = it.value
        label = label or Int.MIN_VALUE
        // The velocity passed on every resumption is Velocity.Zero.
        return (NestedScrollDispatcher::dispatchPreFling as (NestedScrollDispatcher, Velocity, Continuation<Any?>) -> Any?)(
            dispatcher,
            Velocity.Zero,
            this
        )
    }
}
