package dialogs

import android.app.Activity
import android.app.AlertDialog
import alerts.DialogOptions
import logging.Logger

/**
 * Shows a one-button alert with message as its text. The button runs onNeutralClick, if given, and
 * closes the alert; the alert is logged under loggingName with the name of messageId.
 */
fun Activity.showAlert(
    message: String,
    button: String,
    options: DialogOptions,
    onNeutralClick: (() -> Unit)? = null,
    messageId: Int,
    loggingName: Any?
): AlertDialog {
    Logger.log(loggingName?.javaClass?.simpleName ?: "alert", "alert: ${resources.getResourceEntryName(messageId)}", null)
    return AlertDialog.Builder(this)
        .setMessage(message)
        .setNeutralButton(button) { _, _ -> onNeutralClick?.invoke() }
        .setCancelable(options.cancelable)
        .setOnDismissListener { options.onDismiss() }
        .create()
        .apply {
            setCanceledOnTouchOutside(options.cancelOnTouchOutside)
            show()
        }
}
