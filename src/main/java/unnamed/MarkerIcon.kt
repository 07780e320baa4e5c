package unnamed

/** Icon variants. */
internal sealed class MarkerIcon {
    /** A resource drawable icon. */
    internal data class DrawableResIcon(
        val resId: Int,
    ) : MarkerIcon()

    /** A dotted oval icon. */
    internal data object DottedOval : MarkerIcon()

    /** No icon. */
    internal data object None : MarkerIcon()
}
