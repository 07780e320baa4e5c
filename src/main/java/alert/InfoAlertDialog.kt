package alert

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** An alert with a message and one button; the button and a dismiss both run onConfirm. */
@Composable
fun InfoAlertDialog(message: String, buttonText: String, onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = onConfirm,
        confirmButton = { TextButton(onClick = onConfirm) { Text(buttonText) } },
        text = { Text(message) },
    )
}
