package rowaction

/** What a tap on a row does. */
sealed class RowAction {
    class Navigate(val action: () -> Unit) : RowAction()
}
