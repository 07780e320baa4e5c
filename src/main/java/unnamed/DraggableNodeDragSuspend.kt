/*
 * Wraps the drag scope and this node in a handler, then runs the action with it.
 */
package unnamed

internal fun DraggableNode.dragBlock(dragAction: suspend (DragDeltaHandler) -> Unit): suspend DragScope.() -> Unit = {
    val drag = DragDeltaHandler(this, this@dragBlock)
    dragAction(drag)
}
