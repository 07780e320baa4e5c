/*
 * Writes an IndexedNode's index between encoder calls, handing the position captured first to e.
 */
package unnamed

object IndexedNodeSerializer : c3a<IndexedNode> {
    override fun a(encoder: e3a, value: IndexedNode) {
        encoder.b()
        val startIndex = encoder.c()
        encoder.g(value)
        ci3.d.b(encoder.b, value.index)
        encoder.e(value, startIndex)
        encoder.a(value)
    }
}
