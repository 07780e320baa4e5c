/*
 * Hands the K() result of each received value to sink.n.
 */
package unnamed

class ForwardingLambda(val sink: z5d) : Function1<a69, Unit> {
    override fun invoke(value: a69) {
        val current: a69 = value
        val resolved: a69 = current.K()
        val target: a69 = resolved
        sink.n(target)
    }
}
