/*
 * Repeats one call per iteration as long as zn8.h accepts the current coroutine context.
 */
package unnamed

import kotlin.coroutines.coroutineContext

suspend fun busyReceiveJob() {
    while (zn8.h(coroutineContext)) {
        s0b.a(coroutineContext).f(o2(1))
    }
}
