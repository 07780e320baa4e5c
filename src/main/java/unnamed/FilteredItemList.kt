/*
 * Holds a node's config and an IdSet of the ids from ItemNode.childrenOf(4, node) that knownItems
 * contains; ids it does not know are dropped.
 */
package unnamed

internal class FilteredItemList(node: ItemNode, knownItems: KeyedCollection<ItemEntry>) {
    val definition = node.config
    val filteredItems = IdSet(ItemNode.childrenOf(4, node).size).apply {
        val overriddenItems = ItemNode.childrenOf(4, node)
        for (i in overriddenItems.indices) {
            val item = overriddenItems[i]
            if (knownItems.contains(item.id)) {
                add(item.id)
            }
        }
    }
}
