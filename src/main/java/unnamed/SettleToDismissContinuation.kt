package unnamed

/**
 * Settles the sheet from its current offset with the release [velocity]: animates to the computed
 * target if that change is confirmed, otherwise back to the current value.
 */
internal suspend fun ModalSheetState.settleToDismiss(
    velocity: Float,
) {
    val state = draggableState
    // Read once before computing the target, since the fallback branch animates back to it.
    val currentValue = state.currentValueState.value
    val targetValue = state.targetFor(state.offset(), velocity, currentValue)
    // confirmValueChange may veto. In that case the sheet returns to its current value, keeping
    // the release velocity.
    if (state.confirmValueChange.call(targetValue) as Boolean) {
        SheetAnimations.animateTo(state, targetValue, velocity)
    } else {
        SheetAnimations.animateTo(state, currentValue, velocity)
    }
}
