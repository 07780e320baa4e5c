package button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/** The app button's shapes: BASE and OUTLINE on the background, PRIMARY filled. */
enum class ButtonStyle { BASE, OUTLINE, PRIMARY }

/** The app button's colours; a null one falls back to the app colours. */
class ButtonColorSet(
    val backgroundColor: Color?,
    val contentColor: Color?,
    val borderColor: Color?,
    val disabledBorderColor: Color?,
    val disabledBackgroundColor: Color?,
    val disabledButtonContentColor: Color?,
)

/** The icon an app button shows before its text. */
interface ButtonIcon {
    @Composable
    fun painter(): Painter
}
