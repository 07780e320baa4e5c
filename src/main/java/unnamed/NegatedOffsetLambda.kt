package unnamed

class NegatedOffsetLambda(val state: TransitionScope<Any?>) : Function1<Any?, Any?>, LambdaBase(1) {
    override fun invoke(p1: Any?): Any? {
        // Throws ClassCastException unless the argument is a Number.
        val originalX = (p1 as Number).toInt()
        val value = originalX.toLong()
        // the same value packed into both halves of a size
        val aligned = state.contentAlignment.align(value shl 32 or (value and 0xffffffffL), TransitionScope.currentSize(state), LayoutDirection.Ltr)
        val relativeX = (aligned shr 32).toInt()
        // For input 10 aligned to 30, the result is -30 - 10 = -40.
        return -relativeX - originalX
    }
}
