/*
 * Calls state.i with initialValue first, then hands bs.a a snapshot supplier and an animation
 * running dragBlock.
 */
package unnamed

internal class AnchoredDragCoroutine(
    private val state: ys<Any>,
    private val initialValue: Any,
    private val dragBlock:  suspend zr.(r45<Any>, Any) -> Unit
) {
    suspend operator fun invoke() {
        state.i(initialValue)
        bs.a( AnchoredDragSnapshot(state),  AnchoredDragAnimation(dragBlock, state))
    }
}
