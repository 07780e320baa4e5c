package dialog

import android.app.Activity
import android.app.AlertDialog
import com.dorvedor.mon.R

/**
 * Shows an alert with a positive button (OK unless named) and, when given, a negative one. Each
 * button runs its action, if any, and closes the alert.
 */
fun Activity.showAlertDialog(
    title: String,
    message: String,
    negativeButtonCaption: String? = null,
    positiveButtonCaption: String? = null,
    onPositiveAction: (() -> Unit)? = null,
    onNegativeAction: (() -> Unit)? = null
): AlertDialog = AlertDialog.Builder(this)
    .setTitle(title)
    .setMessage(message)
    .setPositiveButton(positiveButtonCaption ?: getString(R.string.button_ok)) { _, _ -> onPositiveAction?.invoke() }
    .apply { if (negativeButtonCaption != null) setNegativeButton(negativeButtonCaption) { _, _ -> onNegativeAction?.invoke() } }
    .show()
