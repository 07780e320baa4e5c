/*
 * Shows dialogs for failed device connections. TimeoutDialog ties each option to a string resource
 * and shows it as an alert that can be cancelled, including by a touch outside. showMessageDialog
 * instead shows an error dialog whose callback carries the resetDevice flag, then logs the
 * message.
 */
package com.dorvedor.mon.presentation.ui.pacific.testdrive.workflow.base

import androidx.annotation.StringRes
import com.dorvedor.mon.R
import com.dorvedor.mon.common.log.AppFileLog
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import dialogs.Dialogs
import options.DialogAdditionalOptions

object DeviceConnectionDialogHelper {

    /**
     * messageId is used both as the text to look up and as the id passed to Dialogs.
     */
    enum class TimeoutDialog(private val messageId: Int) {
        NONE(-1),
        DEFAULT(R.string.connectivity_popup_failedConnectingToDevice),
        USER_ACTION(R.string.connectivity_popup_failedConnectingToDeviceUserAction);

        fun show(baseActivity: BaseActivity) {
            // NONE's -1 is the only negative id, so NONE returns before any dialog is built.
            if (messageId < 0) return
            Dialogs.showAlertDialog(
                baseActivity,
                RMONApplication.getString(messageId),
                "",
                DialogAdditionalOptions(isCancelable = true, isCancelableOnTouchOutside = true),
                {},
                null,
                messageId,
                baseActivity.getBaseViewModel()
            )
        }
    }

    fun showMessageDialog(activity: BaseActivity, @StringRes errorId: Int, resetDevice: Boolean) {
        val message = activity.getString(errorId)
        Dialogs.showErrorDialog(
            activity,
            message,
            "",
            DeviceConnectionDialogCallback(resetDevice, activity),
            null,
            errorId,
            activity.getBaseViewModel()
        )
        // Logged right after the dialog is requested, not from its callback, with " [OK]" added to
        // the message.
        AppFileLog.log(AppFileLog.LogType.Dialog, "${activity.getString(errorId)} [OK]")
    }

}
