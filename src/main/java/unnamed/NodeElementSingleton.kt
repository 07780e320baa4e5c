/*
 * A single element that creates a default node, only type-checks the node on update, and is equal
 * only to itself.
 */
package unnamed

internal object NodeElementSingleton : NodeElementBase() {
    override fun create(): ElementTree.Node = DefaultElementNode()

    override fun update(sharedInstance: ElementTree.Node) {
        sharedInstance as DefaultElementNode
    }

    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = -659549572
}
