/*
 * Pairs an optional variance with an optional type; in STAR both are null.
 */
package unnamed

data class KmTypeProjection(
    val variance: c19?,
    val type: v09?,
) {
    companion object {

        @JvmField
        public val STAR: KmTypeProjection = KmTypeProjection(null, null)
    }
}
