/*
 * For each hff it receives, sets lef.v with expandedLabel and onClick, then adds at most one more
 * entry based on the sheet state.
 */
package unnamed

class SemanticsUpdater(
    val state: xrf,
    val expandedLabel: String,
    val partiallyExpandedLabel: String,
    val hiddenLabel: String,
    val onClick: () -> Unit,
    val scope: nk3
) : (hff) -> Unit {

    override fun invoke(p1: hff): Unit {
        p1.g(lef.v, w7(expandedLabel, pya(onClick)))

        val sheetState = state.b
        // Checked in order: PartiallyExpanded as the current value adds lef.t; otherwise a true
        // e().f(PartiallyExpanded) adds lef.u; otherwise nothing more is added.
        when {
            sheetState.g.value == yrf.PartiallyExpanded -> {
                p1.g(
                    lef.t,
                    w7(
                        partiallyExpandedLabel,
                        rya(state, scope, state)
                    )
                )
            }

            sheetState.e().f(yrf.PartiallyExpanded) -> {
                p1.g(
                    lef.u,
                    w7(
                        hiddenLabel,
                        tya(state, scope)
                    )
                )
            }
        }

        return Unit
    }
}
