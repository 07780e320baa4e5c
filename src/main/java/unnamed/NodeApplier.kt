package unnamed

/**
 * Interface for the in-memory tree of nodes that is built and updated through these operations
 */
interface NodeApplier<N> {
    fun current(): N
    fun move(from: Int, to: Int, count: Int)
    fun clear()
    fun remove(index: Int, count: Int)
    fun insertTopDown(index: Int, instance: N)
    fun insertBottomUp(index: Int, instance: N)
    fun down(node: N)
    fun up()

    fun applyWith(operation: (N, Any?) -> Unit, argument: Any?) {
        operation(current(), argument)
    }

    /**
     * Does nothing unless an implementation overrides it.
     */
    fun onEndChanges() {}

    /**
     * Only a current node that implements NodeCallback is notified; other nodes are skipped.
     */
    fun notifyEnd() {
        val parent = current()
        if (parent is NodeCallback) {
            parent.onNotify()
        }
    }
}
