package dialogs

import android.app.Activity
import android.app.AlertDialog
import alerts.DialogOptions
import logging.Logger

/**
 * Shows a one-button alert with title as its text. The button runs onNeutralClick, if given, and
 * closes the alert; the alert is logged under loggingName with the name of defaultButtonText.
 */
fun Activity.showAlert(
    title: String,
    button: String,
    options: DialogOptions,
    onNeutralClick: (() -> Unit)? = null,
    defaultButtonText: Int,
    loggingName: Any?
): AlertDialog {
    Logger.log(loggingName?.javaClass?.simpleName ?: "alert", "alert: ${resources.getResourceEntryName(defaultButtonText)}", null)
    return AlertDialog.Builder(this)
        .setMessage(title)
        .setNeutralButton(button) { _, _ -> onNeutralClick?.invoke() }
        .setCancelable(options.cancelable)
        .setOnDismissListener { options.onDismiss() }
        .create()
        .apply {
            setCanceledOnTouchOutside(options.cancelOnTouchOutside)
            show()
        }
}
