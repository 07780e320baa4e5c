/*
 * A single-method predicate over any value, null included, which can be written as a lambda.
 */
package unnamed

fun interface ObjectFilter {
    fun accept(value: Any?): Boolean
}
