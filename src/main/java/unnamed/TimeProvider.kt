/*
 * Supplies the current time in milliseconds, so the clock source can be swapped.
 */
package unnamed

interface TimeProvider {
    fun nowMillis(): Long
}
