/*
 * A suspending predicate that is true for any MetadataSyncStatus other than InProgress.
 */
package unnamed

internal class SyncedMetadataStatusContinuation : suspend (MetadataSyncStatus) -> Boolean {
  override suspend fun invoke(status: MetadataSyncStatus): Boolean {
    return (status !is MetadataSyncStatus.InProgress)
  }
}
