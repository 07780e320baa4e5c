/*
 * A queued task that, while holding the connection's monitor, removes one stream id from its
 * pending set and then returns -1L.
 */
package unnamed

internal class RemoveSessionTask(
    oldThreadName: String?,
    val currentWriterId: StreamConnection,
    val oldStreamId: Int,
    position: StreamErrorCode,
) : QueuedTask(oldThreadName, true) {
    override fun runOnce(): Long {
        synchronized(currentWriterId) { currentWriterId.pendingStreamIds.remove(oldStreamId) }
        return -1L
    }
}
