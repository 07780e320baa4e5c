/*
 * Pairs the result of state.e() with the current value of state.h.
 */
package unnamed

internal class AnchoredDragSnapshot(private val state: ys<Any>) : () -> sgc<r45<Any>, Any> {
    override fun invoke(): sgc<r45<Any>, Any> = sgc(state.e(), state.h.value)
}
