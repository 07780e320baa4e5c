package buttons

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** PRIMARY is the filled button of a screen's main action, BASE the plain one beside it. */
enum class ButtonStyle { PRIMARY, BASE }

/** The app's button. */
@Composable
fun Button(
    buttonText: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    testTag: String = "",
    color: ButtonStyle = ButtonStyle.PRIMARY,
) {
    val colors = if (color == ButtonStyle.PRIMARY) ButtonDefaults.buttonColors()
    else ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.surface, contentColor = MaterialTheme.colorScheme.primary)
    androidx.compose.material3.Button(onClick = onClick, modifier = modifier.testTag(testTag), enabled = isEnabled, colors = colors) {
        Text(buttonText)
    }
}
