package com.dorvedor.mon.presentation.ui.view.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * The app's dialog: a message, with a progress bar when its arguments ask for one.
 */
class RMONDialogFragment : DialogFragment() {
    var dialogListener: DialogInterface.OnDismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val content = LinearLayout(requireContext()).apply {
            setPadding(48, 48, 48, 48)
            if (args.getBoolean(PROGRESS_BAR)) addView(ProgressBar(context))
            addView(TextView(context).apply { text = args.getCharSequence(MESSAGE); setPadding(48, 0, 0, 0) })
        }
        return AlertDialog.Builder(requireContext(), args.getInt(THEME)).setView(content).create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dialogListener?.onDismiss(dialog)
    }

    companion object {
        private const val THEME = "com.dorvedor.mon.ui.fragment.dialog.theme"
        private const val PROGRESS_BAR = "com.dorvedor.mon.ui.fragment.dialog.progress_bar"
        private const val MESSAGE = "com.dorvedor.mon.ui.fragment.dialog.msg2"

        fun showDialog(fragment: RMONDialogFragment, activity: FragmentActivity) =
            fragment.show(activity.supportFragmentManager, RMONDialogFragment::class.simpleName)
    }
}
