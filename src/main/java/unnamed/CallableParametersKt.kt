/*
 * Builds a callable's parameters in a fixed order. On the JVM path an optional leading instance
 * parameter comes first, then context parameters, then an extension receiver. Value parameters
 * always come last.
 */
package unnamed

fun createParameters(
    callable: y19,
    contextParameters: List<b19>,
    extensionReceiverType: v09?,
    valueParameters: List<b19>,
    parameterContext: frh,
    isJvm: Boolean,
): List<kx8> = buildList {
    if (isJvm) {
        when (val m = callable.R()) {
            is aw8 -> {
                if (xbe.d(callable)) {
                    if (m.q()) {
                        val declaringClass = c0i.d(m).declaringClass
                        val type = kce.a.c(declaringClass)

                        add(ya8(callable, type))
                    }
                } else if (callable !is a39 || !cce.b(callable)) {
                    // Reached only when isJvm is set and the callable's R() is an aw8 that fails
                    // the xbe.d check.
                    throw IllegalArgumentException("Only top-level callables are supported for now: $m/${callable.name}")
                }
            }

            else -> {}
        }
        // Each entry gets the current list size as its index, so indices follow insertion order,
        // e.g. an instance parameter at 0 and the first context parameter at 1.
        for (p in contextParameters) {
            add(
                t29(callable, p, size, kx8.a.CONTEXT, parameterContext)
            )
        }
        // A synthetic b19 carries the receiver type, so the receiver goes through the same t29
        // path as the others.
        if (extensionReceiverType != null) {
            add(
                t29(callable, b19(0, lbg.d.f()).also { it.c = extensionReceiverType }, size, kx8.a.EXTENSION_RECEIVER, parameterContext)
            )
        }
    }
    for (p in valueParameters) {
        add(
            t29(callable, p, size, kx8.a.VALUE, parameterContext)
        )
    }
}
