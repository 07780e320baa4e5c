/*
 * Builds and shows alert dialogs on the given activity. Each show method logs the dialog first,
 * then builds an AlertDialog, shows it and returns it so the caller can dismiss it later. The log
 * entry is tagged with the view model's class name, or "dialog" when none is given.
 */
package Ob

import android.app.Activity
import android.app.AlertDialog
import base.BaseViewModel
import com.dorvedor.mon.R
import logging.Logger

/**
 * The app's dialogs. Each is logged under the resource name of messageId and its request code.
 */
object DialogHelper {
    fun showConfirmDialog(
        activity: Activity,
        title: String,
        message: String,
        confirmText: String?,
        onCancelled: (() -> Unit)?,
        neutralText: String?,
        onConfirmed: (() -> Unit)?,
        cancelText: String?,
        onNeutral: (() -> Unit)?,
        iconRes: Int?,
        cancelable: Boolean?,
        messageId: Int,
        baseViewModel: BaseViewModel<*>?,
        requestCode: Int
    ): AlertDialog {
        // Logging comes before building, so a messageId that is not a resource throws before
        // anything is shown.
        log(activity, messageId, baseViewModel, requestCode)
        // Null button texts fall back to the OK and cancel strings; the neutral button and the
        // icon appear only when given, and the dialog is cancelable unless cancelable is false.
        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(confirmText ?: activity.getString(R.string.button_ok)) { _, _ -> onConfirmed?.invoke() }
            .setNegativeButton(cancelText ?: activity.getString(R.string.cancel)) { _, _ -> onCancelled?.invoke() }
            .apply { if (neutralText != null) setNeutralButton(neutralText) { _, _ -> onNeutral?.invoke() } }
            .apply { if (iconRes != null) setIcon(iconRes) }
            .setCancelable(cancelable ?: true)
            .show()
    }

    fun showNoInternetDialog(
        activity: Activity,
        title: String,
        message: String,
        buttonText: String?,
        onClick: (() -> Unit)?,
        messageId: Int,
        baseViewModel: BaseViewModel<*>?,
        requestCode: Int
    ): AlertDialog {
        log(activity, messageId, baseViewModel, requestCode)
        // Not cancelable, so the only way out is the button, which also runs onClick.
        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonText ?: activity.getString(R.string.button_ok)) { _, _ -> onClick?.invoke() }
            .setCancelable(false)
            .show()
    }

    fun showErrorDialog(
        activity: Activity,
        message: String,
        messageId: Int,
        baseViewModel: BaseViewModel<*>?,
        requestCode: Int
    ): AlertDialog {
        log(activity, messageId, baseViewModel, requestCode)
        // The OK button has no listener; it only dismisses the dialog.
        return AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.button_ok, null)
            .show()
    }

    private fun log(activity: Activity, messageId: Int, baseViewModel: BaseViewModel<*>?, requestCode: Int) {
        // Only the entry name of messageId is logged, never the message text.
        val name = activity.resources.getResourceEntryName(messageId)
        Logger.log(baseViewModel?.javaClass?.simpleName ?: "dialog", "dialog: $name ($requestCode)", null)
    }
}
