package dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** Asks to confirm: message, a confirm button and a dismiss button; dismissing the dialog counts as dismiss. */
@Composable
fun ConfirmationDialog(
    message: String,
    confirm: String,
    onConfirmClicked: () -> Unit,
    dismiss: String,
    onDismissClicked: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismissClicked,
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onConfirmClicked) { Text(confirm) } },
        dismissButton = { TextButton(onClick = onDismissClicked) { Text(dismiss) } }
    )
}
