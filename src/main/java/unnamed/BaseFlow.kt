package unnamed

import kotlin.coroutines.coroutineContext

abstract class BaseFlow<T> : Flow<T> {
    final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)

        try {
            // The concrete flow's block runs against the checking collector.
            (this as SafeFlow<T>).block.invoke(safeCollector)
        } finally {
            // Runs even if the block throws, so the intercepted state is always released.
            safeCollector.releaseIntercepted()
        }
    }
}
