/*
 * Receives one channel element while a launched busy loop runs; finally cancels the loop even if
 * the receive throws.
 */
package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun busyReceive(
    channel: d72<y1b.a>
): y1b.a = coroutineScope {
    val busyJob = launch { busyReceiveJob() }
    try {
        channel.e()
    } finally {
        busyJob.cancel()
    }
}
