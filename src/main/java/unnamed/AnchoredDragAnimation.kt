/*
 * Splits the incoming pair and calls dragBlock with state.n as receiver and the pair's two values.
 */
package unnamed

internal class AnchoredDragAnimation(
    private val dragBlock: suspend zr.(r45<Any>, Any) -> Unit,
    private val state: ys<Any>
) : suspend (sgc<r45<Any>, Any>) -> Unit {
    override suspend fun invoke(tuple: sgc<r45<Any>, Any>) {
        val scope = tuple.a
        dragBlock(state.n, scope, tuple.b)
    }
}
