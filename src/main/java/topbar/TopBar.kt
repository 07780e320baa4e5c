package topbar

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.compose.ToolbarType

/** A screen's top bar: its title and a navigation icon; the primary type is blue. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(
    modifier: Modifier,
    title: Int,
    navigationIcon: Painter,
    onNavigationIconAction: () -> Unit,
    toolbarType: ToolbarType,
) {
    TopAppBar(
        title = { Text(stringResource(title)) },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onNavigationIconAction) {
                Icon(navigationIcon, contentDescription = stringResource(R.string.button_back))
            }
        },
        colors = if (toolbarType == ToolbarType.PRIMARY) {
            TopAppBarDefaults.topAppBarColors(
                containerColor = colorResource(R.color.blue_base),
                titleContentColor = Color.White,
                navigationIconContentColor = Color.White
            )
        } else {
            TopAppBarDefaults.topAppBarColors()
        }
    )
}
