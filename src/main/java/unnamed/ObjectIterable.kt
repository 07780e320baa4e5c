/*
 * An iterable whose iterator comes straight from the wrapped source.
 */
package unnamed

class ObjectIterable(
    val source: ObjectSource
) : Iterable<Any> {

    override fun iterator(): Iterator<Any> = source.iterator()
}
