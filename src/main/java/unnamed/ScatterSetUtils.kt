package unnamed

object ScatterSetUtils {
    val EMPTY_SCATTER_SET: ObjectPool = ObjectPool()

    // Takes one pooled object out of the set, or creates a new one when the set is empty
    fun firstOrDefault(scatterSet: ObjectPool): PooledObject {
        // Any other items type throws ClassCastException here.
        val set = scatterSet.items as ElementScatterSet
        val item = if (set.isNotEmpty()) {
            // Removed so the same object is not handed out twice.
            set.first().also { set.remove(it) }
        } else {
            null
        }
        return item as PooledObject? ?: PooledObjectFactory.create()
    }
}
