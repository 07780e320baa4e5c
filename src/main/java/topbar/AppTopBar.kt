/*
 * Draws a blue Material 3 top bar with white title and navigation icon, and stacks a full-width
 * progress line beneath it while loading.
 */
package topbar

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.fillMaxWidth
import com.dorvedor.mon.R

/** A blue top bar with its title and a navigation icon; while loading, a progress line runs under it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    title: String,
    isLoading: Boolean,
    navigationIcon: ImageVector,
    onNavigateBack: () -> Unit,
) {
    // The Column stacks the progress line below the bar rather than inside it.
    Column {
        TopAppBar(
            title = { Text(title) },
            navigationIcon = {
                IconButton(onClick = onNavigateBack) {
                    // Announced as the back button, whatever icon is passed in.
                    Icon(navigationIcon, contentDescription = stringResource(R.string.button_back))
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = colorResource(R.color.blue_base),
                titleContentColor = Color.White,
                navigationIconContentColor = Color.White,
            )
        )
        // Indeterminate because no progress value is given; when isLoading is false, the column
        // holds only the bar.
        if (isLoading) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
    }
}
