/*
 * Passes three AppEvent values to its base class and exposes two flows that urg builds from
 * providers tagged 0 and 1. Sending requests and processing events both run their blocks on
 * dispatcher mc4.c through withContext, suspending the caller until the block returns its Result.
 */
package unnamed

import com.dorvedor.mon.presentation.ui.base.RMONApplication
import kotlinx.coroutines.withContext

public class NotificationViewModel : BaseViewModel(
    RMONApplication.Companion.appDependencies(),
    arrayOf(AppEvent.SERVER_NOTIFICATION, AppEvent.BLUETOOTH_FG, AppEvent.DEVICE_SETTINGS_RECOMMENDATIONS)
) {
    val dispatcher: fk3 = mc4.c

    val stateFlow = urg(StateFlowProvider(0, this))

    val notificationFlow = urg(NotificationFlowProvider(1, this))

     suspend fun sendRequest(userId: String, ssc: RequestParams, isFromRegistration: Boolean): Result<Any?> {
        return withContext(dispatcher, SendRequestBlock(this, userId, ssc, isFromRegistration, null))
    }

     suspend fun processEvent(event: EventParams): Result<Any?> {
        return withContext(dispatcher, ProcessEventBlock(this, event, null))
    }

    override fun onSetup() {
    }
}
