/*
 * Draws a Material 3 top bar from a title string resource, a navigation icon and at most one end
 * action, either a text button or an icon button. PRIMARY bars are blue with white content, and
 * any other type uses Material's default colours. stateDisabledScrim fades the whole bar, action
 * included, to 60% opacity, but it does not disable the buttons.
 */
package topbar

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.compose.ToolbarType
import toolbar.ToolbarAction

/** A screen's top bar: its title, a navigation icon and an optional action; the primary type is blue. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(
    modifier: Modifier,
    title: Int,
    navigationIcon: Painter,
    onNavigationIconAction: () -> Unit,
    toolbarType: ToolbarType,
    topBarAction: ToolbarAction? = null,
    stateDisabledScrim: Boolean = false,
) {
    TopAppBar(
        title = { Text(stringResource(title)) },
        // While the screen loads, a scrim dims the bar.
        modifier = modifier.alpha(if (stateDisabledScrim) 0.6f else 1f),
        navigationIcon = {
            IconButton(onClick = onNavigationIconAction) {
                // Announced as the back button, whatever painter is passed in.
                Icon(navigationIcon, contentDescription = stringResource(R.string.button_back))
            }
        },
        actions = {
            when (topBarAction) {
                is ToolbarAction.Text -> TextButton(
                    onClick = topBarAction.action,
                    enabled = topBarAction.isEnabled,
                    colors = if (toolbarType == ToolbarType.PRIMARY) ButtonDefaults.textButtonColors(Color.Transparent, Color.White, Color.Transparent, Color.White.copy(alpha = 0.4f)) else ButtonDefaults.textButtonColors()
                ) {
                    // On PRIMARY bars the label is white, or 40% white when the action is
                    // disabled, so that it stays readable on blue.
                    Text(topBarAction.title)
                }
                is ToolbarAction.Icon -> IconButton(onClick = topBarAction.action, enabled = topBarAction.isEnabled) {
                    // Every icon action is announced as edit, whatever painter it shows.
                    Icon(topBarAction.icon, contentDescription = stringResource(R.string.edit))
                }
                // With no action, the end of the bar stays empty.
                null -> {}
            }
        },
        colors = if (toolbarType == ToolbarType.PRIMARY) {
            // actionIconContentColor whitens icon actions; text actions set their own colours
            // above.
            TopAppBarDefaults.topAppBarColors(
                containerColor = colorResource(R.color.blue_base),
                titleContentColor = Color.White,
                navigationIconContentColor = Color.White,
                actionIconContentColor = Color.White
            )
        } else {
            // Every non-PRIMARY type gets Material's default bar colours.
            TopAppBarDefaults.topAppBarColors()
        }
    )
}
