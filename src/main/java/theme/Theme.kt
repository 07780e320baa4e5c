/*
 * Spacing values, the divider colour, the app colour set and a button background for the Compose
 * screens.
 */
package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Dp sizes kept in one place; most paddings are 16.dp, with smaller gaps between items.
 */
object Dimens {
    val rowStartPadding = 16.dp
    val rowHeight = 56.dp
    val dividerThickness = 1.dp
    val horizontalPadding = 16.dp
    val verticalPadding = 8.dp
    val itemSpacing = 4.dp
    val screenPadding = 16.dp
    val borderWidth = 1.dp
    val horizontalMargin = 16.dp
    val bottomMargin = 16.dp
    val contentPadding = 16.dp
    val sectionSpacing = 12.dp
    val collapsedSectionSpacing = 0.dp
    val buttonHorizontalPadding = 16.dp
    val secondaryButtonTopPadding = 8.dp
    val keyboardBottomPadding = 0.dp
    val fieldSpacing = 16.dp
}

/**
 * Follows the current MaterialTheme, so it can only be read during composition.
 */
@Composable
fun dividerColor(): Color = MaterialTheme.colorScheme.outlineVariant

/** The colours the app's compose parts draw with: its blue and its background. */
class AppColors(val primary: Color, val background: Color)

/**
 * The value used when no provider supplies colours: a blue primary on a white background.
 */
val LocalAppColors = staticCompositionLocalOf { AppColors(primary = Color(0xFF1565C0), background = Color.White) }

object Palette {
    val buttonBackground = Color(0xFFE0E0E0)
}
