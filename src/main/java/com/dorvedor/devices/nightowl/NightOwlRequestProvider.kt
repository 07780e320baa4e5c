/*
 * Builds NightOwl requests and keeps the singleton's only state: one streaming job and a counter
 * used to name it. A start cancels any earlier job and returns a request whose callback stores the
 * new job. A stop cancels the job, clears the counter and returns a plain stop write. Power-down
 * and post-connection requests have no logger or callback and do not touch this state.
 */
package com.dorvedor.devices.nightowl

import com.dorvedor.bluetooth.arch.request.AccessoryRequest
import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Level
import ui.CoroutineName
import ui.Job

object NightOwlRequestProvider {
    private const val COROUTINE_NAME = "NightOwlBleNotify"

    private var bleStreamingJob: Job? = null
    /**
     * Null until a start creates it, and null again after each stop; between those points it keeps
     * counting, so successive jobs get #1, #2 and so on.
     */
    private var coroutineId: AtomicInteger? = null

    fun powerDownRequest(deviceId: String): AccessoryRequest =
        NightOwlRequest(
            command = NightOwlCommand.POWER_DOWN_WRITE,
            deviceId = deviceId,
            logger = null,
            onJobCreated = null
        )

    fun postConnectionRequest(deviceId: String): AccessoryRequest =
        NightOwlRequest(
            command = NightOwlCommand.POST_CONNECTION,
            deviceId = deviceId,
            logger = null,
            onJobCreated = null
        )

    fun startStreamingRequest(
        deviceId: String, logger: (Level, String, String) -> Unit
    ): AccessoryRequest {
        if (coroutineId == null)
        {
            coroutineId = AtomicInteger(0)
        }
        logger.invoke(
            Level.FINE, "NightOwlStreaming", "streaming job before cancel: $bleStreamingJob"
        )
        onCancelJob()
        logger.invoke(
            Level.FINE, "NightOwlStreaming", "streaming job after cancel: $bleStreamingJob"
        )
        return NightOwlRequest.NightOwlStartStreamingRequest(
            command = NightOwlCommand.START_STREAMING_WRITE,
            deviceId = deviceId,
            logger = logger,
            onJobCreated = { job ->
                bleStreamingJob =
                    job.invoke(CoroutineName("$COROUTINE_NAME#${coroutineId?.incrementAndGet()}"))
                // A stop built before this job existed has dropped the counter: the late job ends.
                if (coroutineId == null) onCancelJob()
                logger.invoke(
                    Level.FINE,
                    "NightOwlStreaming",
                    "streaming job after reassign: $bleStreamingJob"
                )
            })
    }

    fun stopStreamingRequest(deviceId: String,
                             logger: (Level, String, String) -> Unit
    ): AccessoryRequest {
        logger.invoke(Level.FINE, "NightOwlStreaming",
            "stop job before cancel: $bleStreamingJob"
        )
        onCancelJob()
        logger.invoke(Level.FINE, "NightOwlStreaming",
            "stop job after cancel: $bleStreamingJob"
        )
        // Clearing the counter after cancelling is what lets a start callback that fires later
        // cancel its own job.
        coroutineId = null
        return NightOwlRequest(
            command = NightOwlCommand.STOP_STREAMING_WRITE,
            deviceId = deviceId,
            logger = null,
            onJobCreated = null
        )
    }

    /**
     * Cancels with a null cause and clears the reference, so a second call does nothing.
     */
    private fun onCancelJob() {
        bleStreamingJob?.cancel(null)
        bleStreamingJob = null
    }
}
