/*
 * Cancels a recording: closes the sleep flow, clears and cancels the HRV flag, can post the stored
 * serial and times from a coroutine, then resets state and returns the result of tidyUp.perform().
 */
package unnamed

import com.dorvedor.rest.endpoint.stoprecording.CreateRecordingRequest
import kotlinx.coroutines.launch

internal suspend fun CancelRecordingUseCase.invokeCancel(sendCancelRequest: Boolean): Boolean = run {
    sleepFlowController.close()
    hrvRecordingFlag.isRecording = false
    hrvRecordingFlag.cancel()
    if (sendCancelRequest) {
        // These preferences are read before the launch, so their values are taken before
        // resetState runs.
        val serialNumber = appPreferences.getString("PREF_KEY_PRE_THERAPY_SENSOR_SERIAL_NUMBER")
        val startTime = appPreferences.getString("PREF_KEY_PRE_THERAPY_RECORDING_START_TIME")
        val endTime = appPreferences.getString("PREF_KEY_PRE_THERAPY_RECORDING_CANCEL_TIME")
        // The launch is not awaited, so resetState and tidyUp can run before the request is sent.
        scope.launch(dispatcher) {
            var startMillis = CancelRecordingUseCase.parseTime(startTime)
            var endMillis = CancelRecordingUseCase.parseTime(endTime)
            // Times are only sent when both of them are known
            if (startMillis == 0L || endMillis == 0L) {
                // For example, if start parses to 1000 and end to 0, both are sent as 0.
                startMillis = 0L
                endMillis = 0L
            }
            postRecordingRequest.execute(
                CreateRecordingRequest(serialNumber, startMillis, endMillis)
            )
        }
    }
    resetState()
    tidyUp.perform()
}
