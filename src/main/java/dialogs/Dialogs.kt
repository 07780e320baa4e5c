/*
 * Builds, shows and returns platform alert dialogs, logging each one first under the calling view
 * model's class name, or "dialog" without one, with the entry name of messageId.
 */
package dialogs

import android.app.Activity
import android.app.AlertDialog
import base.BaseViewModel
import logging.Logger
import options.DialogAdditionalOptions

/** The app's two-button alert and its one-button error dialog, logged under the message's resource name. */
object Dialogs {
    fun showAlertDialog(
        activity: Activity,
        message: String,
        title: String,
        dialogAdditionalOptions: DialogAdditionalOptions = DialogAdditionalOptions(),
        onConfirmed: () -> Unit,
        cancelButtonText: String? = null,
        messageId: Int,
        baseViewModel: BaseViewModel<*>?,
    ): AlertDialog {
        log(activity, messageId, baseViewModel)
        // OK runs onConfirmed; the optional negative button has no listener, so it only closes the
        // alert.
        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirmed() }
            .apply { if (cancelButtonText != null) setNegativeButton(cancelButtonText, null) }
            .setCancelable(dialogAdditionalOptions.isCancelable)
            .create()
            .apply {
                // Set on the created dialog, not the builder, which has no such option; hence
                // create() before show().
                setCanceledOnTouchOutside(dialogAdditionalOptions.isCancelableOnTouchOutside)
                show()
            }
    }

    fun showErrorDialog(
        activity: Activity,
        message: String,
        title: String,
        onClick: () -> Unit,
        onLinkObject: Any?,
        messageId: Int,
        baseViewModel: BaseViewModel<*>?,
    ): AlertDialog {
        log(activity, messageId, baseViewModel)
        // Not cancelable: back and outside taps do nothing, so only OK, which runs onClick, closes
        // it.
        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setNeutralButton(android.R.string.ok) { _, _ -> onClick() }
            .setCancelable(false)
            .show()
    }

    /**
     * getResourceEntryName throws if messageId names no resource, before any dialog is built.
     */
    private fun log(activity: Activity, messageId: Int, baseViewModel: BaseViewModel<*>?) =
        Logger.log(baseViewModel?.javaClass?.simpleName ?: "dialog", "dialog: ${activity.resources.getResourceEntryName(messageId)}", null)
}
