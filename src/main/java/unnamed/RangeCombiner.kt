/*
 * Ignores both arguments and returns n60.b called with the same constant arguments each time.
 */
package unnamed

object RangeCombiner : Function2<bc8, bc8, Any?> {
    override fun invoke(a: bc8, b: bc8): Any? {
        return n60.b(0.0f, 400.0f, bc8(4294967297L), 1)
    }
}
