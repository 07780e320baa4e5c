/*
 * Builds an AlertDialog from the fragment's arguments: a theme, a message, a progress-bar flag,
 * and a toast flag with an image. The arguments must be set before the dialog is created, because
 * requireArguments throws otherwise. showDialog adds the fragment under its class's simple name,
 * and every dismissal is passed on to dialogListener.
 */
package com.dorvedor.mon.presentation.ui.view.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * The app's dialog: a message, with a progress bar when its arguments ask for one; in its toast
 * form an image above the message, which its caller dismisses.
 */
class RMONDialogFragment : DialogFragment() {
    /**
     * A plain field, not an argument, so a fragment that the framework recreates has it null until
     * the caller sets it again.
     */
    var dialogListener: DialogInterface.OnDismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val isToast = args.getBoolean(TOAST_TYPE)
        val content = LinearLayout(requireContext()).apply {
            // These paddings are raw pixels, not dp.
            setPadding(48, 48, 48, 48)
            if (isToast) {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                // The image id is read only in toast form.
                addView(ImageView(context).apply { setImageResource(args.getInt(IMAGE)) })
            }
            // When asked for, the progress bar sits before the message. In the default horizontal
            // row it is to the message's left, and the message's left padding keeps them apart.
            if (args.getBoolean(PROGRESS_BAR)) addView(ProgressBar(context))
            addView(TextView(context).apply { text = args.getCharSequence(MESSAGE); setPadding(48, 0, 0, 0) })
        }
        return AlertDialog.Builder(requireContext(), args.getInt(THEME)).setView(content).create()
    }

    fun dismissToast() = dismissAllowingStateLoss()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dialogListener?.onDismiss(dialog)
    }

    companion object {
        private const val THEME = "com.dorvedor.mon.ui.fragment.dialog.theme"
        private const val PROGRESS_BAR = "com.dorvedor.mon.ui.fragment.dialog.progress_bar"
        private const val MESSAGE = "com.dorvedor.mon.ui.fragment.dialog.msg2"
        private const val IMAGE = "com.dorvedor.mon.ui.fragment.dialog.image"
        private const val TOAST_TYPE = "com.dorvedor.mon.ui.fragment.dialog.toast_type"

        fun showDialog(fragment: RMONDialogFragment, activity: FragmentActivity) =
            fragment.show(activity.supportFragmentManager, RMONDialogFragment::class.simpleName)
    }
}
