/*
 * Sets the host activity's status bar colour and the matching icon shade after each successful
 * composition.
 */
package statusbar

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/** The status bar colours of the screens: the white bar has dark icons. */
enum class StatusBarColor(val color: Int, val lightBackground: Boolean) { WHITE(0xFFFFFFFF.toInt(), true), BLUE(0xFF1565C0.toInt(), false) }

@Suppress("DEPRECATION")
@Composable
fun SetStatusBarColor(statusBarColor: StatusBarColor) {
    val view = LocalView.current
    SideEffect {
        // When the view's context is not an Activity, nothing is changed.
        val window = (view.context as? Activity)?.window ?: return@SideEffect
        window.statusBarColor = statusBarColor.color
        // A true lightBackground asks for dark icons, so WHITE gets dark icons and BLUE light
        // ones.
        WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = statusBarColor.lightBackground
    }
}
