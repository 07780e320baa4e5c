/*
 * Applies a ScreenTheme's colour resource to the hosting activity's status bar after each
 * successful composition.
 */
package screentheme

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import com.dorvedor.mon.R

/** The colour of a screen's status bar. */
enum class ScreenTheme(val statusBarColor: Int) {
    BLUE(R.color.blue_base)
}

@Composable
fun ApplyScreenTheme(screenTheme: ScreenTheme) {
    val view = LocalView.current
    // Resolved here because colorResource is composable and cannot be called inside the SideEffect
    // lambda.
    val color = colorResource(screenTheme.statusBarColor).toArgb()
    @Suppress("DEPRECATION")
    SideEffect { (view.context as? Activity)?.window?.statusBarColor = color }
}
