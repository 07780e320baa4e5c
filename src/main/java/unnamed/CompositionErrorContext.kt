/*
 * A coroutine context element that reports the errors held by its source. It also attaches a
 * trace, built from itself and the failing record, to thrown exceptions.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class CompositionErrorContext(val source: ErrorSource) : CompositionErrorHandler, ErrorInfoProvider, CoroutineContext.Element{

    /**
     * The index argument is ignored, and the source's whole list is returned.
     */
    override fun getErrors(index: Int?): List<ErrorInfo> = source.errors()

    override fun handleException(record: Any, cause: Throwable): Boolean = ErrorTraces.attach(cause, ErrorTraceBuilder(this, 0, record))

    override val key: CoroutineContext.Key<*> get() = KEY

    class Key : CoroutineContext.Key<CompositionErrorContext> {
        override fun toString() = "CompositionErrorContext"
    }

    companion object { val KEY = Key() }
}
