/*
 * A one-argument function that accepts an nk3 and does nothing.
 */
package unnamed

object UnitConsumer : Function1<nk3, Unit> {
    override fun invoke(value: nk3) {
    }
}
