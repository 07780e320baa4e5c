/*
 * One suspending member, run as an extension on e1h, returning any value.
 */
package unnamed

interface SuspendBlock {
    suspend fun e1h.run(): Any?
}
