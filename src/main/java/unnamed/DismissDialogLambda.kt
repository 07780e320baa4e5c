/*
 * A zero-argument callback that dismisses the held dialog, then returns true.
 */
package unnamed

class DismissDialogLambda(
    val dialog: DismissibleDialog
) : LambdaBase(0), Function0<Boolean> {
    override fun invoke(): Boolean {
        dialog.dismiss()
        return true
    }
}
