package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object Dimens {
    val rowStartPadding = 16.dp
    val rowHeight = 56.dp
    val dividerThickness = 1.dp
    val horizontalPadding = 16.dp
    val verticalPadding = 8.dp
    val itemSpacing = 4.dp
}

@Composable
fun dividerColor(): Color = MaterialTheme.colorScheme.outlineVariant
