/*
 * Returns a kz4's own a field; any other executor is wrapped in gs5.
 */
package unnamed

import java.util.concurrent.Executor

public fun Executor.asDispatcher(): fk3 =

    (this as? kz4)?.a ?: gs5(this)
