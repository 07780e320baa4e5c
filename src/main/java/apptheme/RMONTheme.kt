package apptheme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.dorvedor.mon.R

/** The app's compose theme. */
@Composable
fun RMONTheme(content: @Composable () -> Unit) {
    // The default light color scheme with only primary replaced by the blue_base color resource.
    MaterialTheme(colorScheme = lightColorScheme(primary = colorResource(R.color.blue_base)), content = content)
}
