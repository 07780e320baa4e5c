package resources

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** The app's strings in compose. */
object StringResources {
    @Composable
    fun get(id: Int): String = stringResource(id)
}
