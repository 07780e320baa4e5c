package com.dorvedor.mon.presentation.ui.pacific.testdrive.workflow.base

import androidx.annotation.StringRes
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import com.dorvedor.mon.R
import com.dorvedor.mon.common.log.AppFileLog
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import dialog.Dialogs

object DeviceConnectionDialogHelper {

    /**
     * NONE uses -1 as a sentinel. show() returns without a dialog for any negative id.
     */
    enum class TimeoutDialog(private val messageId: Int) {
        NONE(-1),
        DEFAULT(R.string.connectivity_popup_failedConnectingToDevice),
        USER_ACTION(R.string.connectivity_popup_failedConnectingToDeviceUserAction);

        fun show(baseActivity: BaseActivity) {
            // Real string resource ids are never negative, so only NONE stops here.
            if (messageId < 0) return
            Dialogs.showDialog(
                baseActivity,
                RMONApplication.getStringResource(messageId),
                RMONApplication.getStringResource(R.string.text_ok),
                null,
                null,
                DialogProperties(true, true, SecureFlagPolicy.Inherit),
                null,
                null,
                null,
                null,
                null,
                messageId,
                baseActivity.analyticsReporter,
                null
            )
        }
    }

    fun showMessageDialog(activity: BaseActivity, @StringRes errorId: Int, resetDevice: Boolean) {
        val message = activity.getString(errorId)
        // resetDevice is handed to the callback together with the activity.
        Dialogs.showOkDialog(
            activity,
            message,
            RMONApplication.getStringResource(R.string.text_ok),
            DeviceConnectionDialogCallback(resetDevice, activity),
            null,
            errorId,
            activity.analyticsReporter
        )
        // This is logged right after the dialog is requested, not from the OK callback.
        AppFileLog.log(AppFileLog.LogType.Dialog, "${activity.getString(errorId)} [OK]")
    }

}
