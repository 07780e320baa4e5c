/*
 * Supplies a tree node; the prepare and finish hooks do nothing by default.
 */
package unnamed

interface ElementHolder {
    fun getElement(): ElementTree.Node
    fun onPrepare() {}
    fun onFinish() {}
}
