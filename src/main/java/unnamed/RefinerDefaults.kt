/*
 * Shared constants: a capability key, a single-permit count and a lock instance.
 */
package unnamed

object RefinerDefaults {
    val TYPE_REFINER_KEY = CapabilityKey<Any>("KotlinTypeRefiner")

    val SINGLE_PERMIT = PermitCount(1)

    val NO_OP_LOCK = RefinerLock()
}
