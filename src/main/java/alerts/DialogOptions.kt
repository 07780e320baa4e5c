package alerts

/**
 * How an alert behaves: whether back cancels it, whether a touch outside cancels it, and what
 * runs when it is dismissed.
 */
class DialogOptions(val cancelable: Boolean, val cancelOnTouchOutside: Boolean, val onDismiss: () -> Unit)

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
