package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The app's text styles; a style's variant gives its weight and colour. */
class AppTypography(
    val body: TextStyle = TextStyle(fontSize = 16.sp),
    val primaryBody: TextStyle = TextStyle(fontSize = 16.sp),
    val secondaryBody: TextStyle = TextStyle(fontSize = 14.sp),
)

/** The style of a typography token. */
fun toTextStyle(style: TextStyle): TextStyle = style

enum class TypographyVariant { REGULAR, INSTRUCTIONAL }

val LocalAppTypography = staticCompositionLocalOf { AppTypography() }

fun TextStyle.regular(): TextStyle = copy(fontWeight = FontWeight.Normal)

@Composable
fun TextStyle.withVariant(variant: TypographyVariant): TextStyle = when (variant) {
    TypographyVariant.REGULAR -> regular()
    TypographyVariant.INSTRUCTIONAL -> copy(color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** The app's compose theme: Material 3 with the app's typography. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme {
        CompositionLocalProvider(LocalAppTypography provides AppTypography(), content = content)
    }
}
