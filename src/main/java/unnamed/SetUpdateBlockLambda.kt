/*
 * Installs the View callback via setUpdateBlock on what y20.c returns for the given node.
 */
package unnamed

import android.view.View

object SetUpdateBlockLambda : h49(2), Function2<androidx.compose.ui.node.e, (View) -> Unit, Unit> {
    override fun invoke(e: androidx.compose.ui.node.e, v0: (View) -> Unit): Unit {
        y20.c(e).setUpdateBlock(v0)
        return Unit
    }
}
