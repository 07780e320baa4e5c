/*
 * Resolves a delegate for a host, and holds one shared default provider.
 */
package unnamed

fun interface DelegateProvider {
    fun resolveFor(hostDelegate: DelegateHost): Delegate

    object DefaultInstanceHolder {
        val DEFAULT: DefaultDelegateProvider = DefaultDelegateProvider()
    }
}
