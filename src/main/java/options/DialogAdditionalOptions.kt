package options

/** How an alert may be dismissed, and how it sits under the system bars. */
data class DialogAdditionalOptions(
    val isCancelable: Boolean = false,
    val isCancelableOnTouchOutside: Boolean = false,
    val edgeToEdgeOption: EdgeToEdgeOption = EdgeToEdgeOption.DEFAULT,
)

enum class EdgeToEdgeOption { DEFAULT }
