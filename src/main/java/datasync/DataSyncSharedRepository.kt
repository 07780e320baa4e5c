package datasync

/**
 * The therapy data synced from the machine, shared by the screens. A change of equipment clears it,
 * so that the next sync starts anew; the app holds no synced data here yet.
 */
class DataSyncSharedRepository {
    fun clear() = Unit
}
