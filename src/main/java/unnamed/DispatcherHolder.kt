@file:JvmName("lz4")

package unnamed

/**
 * The value is pz9.a; reading mz4.a only fixes initialization order.
 */
@JvmField
val a: nz9 = run {
    // Touches mz4 so that its class is initialized first
    mz4.a
    pz9.a
}
