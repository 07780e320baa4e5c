package toolbar

import androidx.compose.ui.graphics.painter.Painter

/** The action at the end of a top bar: a text button or an icon button. */
sealed class ToolbarAction {
    class Text(val title: String, val isEnabled: Boolean, val action: () -> Unit) : ToolbarAction()

    class Icon(val icon: Painter, val action: () -> Unit, val isEnabled: Boolean) : ToolbarAction()
}
