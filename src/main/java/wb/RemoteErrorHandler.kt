/*
 * Turns a Resource.Error into a confirm dialog. Its retry button calls the activity's
 * remakeServerCall.
 */
package wb

import Ob.DialogHelper
import base.BaseViewModel
import com.dorvedor.mon.R
import com.dorvedor.mon.presentation.ui.base.BaseActivity
import resource.Resource

/**
 * Shows a failed server request to the user, with a retry that repeats the screen's request.
 */
object RemoteErrorHandler {
    fun handle(activity: BaseActivity, remoteResult: Resource.Error, baseViewModel: BaseViewModel<*>?) {
        // Title and message fall back to the app's strings one field at a time. An error with only
        // a message therefore still shows the default title.
        DialogHelper.showConfirmDialog(
            activity,
            remoteResult.title ?: activity.getString(R.string.error_title),
            remoteResult.message ?: activity.getString(R.string.profile_load_failed),
            activity.getString(R.string.retry),
            null,
            null,
            { activity.remakeServerCall() },
            activity.getString(R.string.cancel),
            null,
            null,
            null,
            R.string.retry,
            baseViewModel,
            0
        )
    }
}
