/*
 * Defines a color space with two paths. The forward path, in a and h, multiplies by
 * adaptedToXyzMatrix, applies uy7.b to each component, then multiplies by fromXyzMatrix. The
 * reverse path, in f, e and g, clamps, multiplies by inverseToXyzMatrix, cubes each component,
 * then multiplies by inverseFromXyzMatrix. The four matrices are shared companion constants, so
 * every instance uses the same transforms in these methods whatever its constructor arguments.
 */
package unnamed

class SrgbColorSpace(name: String?, id: Int, whitePoint: Long) : ColorSpace(name, id, whitePoint) {
    /**
     * Overwrites v's components and returns the same array, so a caller that needs the input
     * afterwards must copy it first.
     */
    override fun a(v: FloatArray): FloatArray {
        fm2.g(adaptedToXyzMatrix, v)
        v[0] = uy7.b(v[0])
        v[1] = uy7.b(v[1])
        v[2] = uy7.b(v[2])
        fm2.g(fromXyzMatrix, v)
        return v
    }

    /**
     * b and c give each component's upper and lower bound. Component 0 spans 0 to 1, and
     * components 1 and 2 span -0.5 to 0.5. f, e and g clamp to exactly these ranges.
     */
    override fun b(component: Int) = if (component == 0) 1.0f else 0.5f

    override fun c(component: Int): Float = if (component == 0) 0.0f else -0.5f

    /**
     * Packs the first two reverse-path outputs into one Long, with the first value's raw float
     * bits in the high 32 bits and the second's in the low 32. The 0xffffffffL mask stops a
     * negative second value's sign extension from overwriting the high half. g supplies the third
     * component.
     */
    override fun e(r: Float, g: Float, b: Float): Long {
        val rClipped: Float = Math.min(Math.max(r, 0.0f), 1.0f)
        val gClipped: Float = Math.min(Math.max(g, -0.5f), 0.5f)
        val bClipped: Float = Math.min(Math.max(b, -0.5f), 0.5f)
        val r3: Float = (inverseToXyzMatrix[0] * rClipped) + (inverseToXyzMatrix[3] * gClipped) + (inverseToXyzMatrix[6] * bClipped)
        val g3: Float = (inverseToXyzMatrix[1] * rClipped) + (inverseToXyzMatrix[4] * gClipped) + (inverseToXyzMatrix[7] * bClipped)
        val b3: Float = (inverseToXyzMatrix[2] * rClipped) + (inverseToXyzMatrix[5] * gClipped) + (inverseToXyzMatrix[8] * bClipped)
        val r2: Float = r3 * r3 * r3
        val g2: Float = g3 * g3 * g3
        val b2: Float = b3 * b3 * b3
        val r4: Float = (inverseFromXyzMatrix[0] * r2) + (inverseFromXyzMatrix[3] * g2) + (inverseFromXyzMatrix[6] * b2)
        return (r4.toRawBits().toLong() shl 32) or (((inverseFromXyzMatrix[1] * r2) + (inverseFromXyzMatrix[4] * g2) + (inverseFromXyzMatrix[7] * b2)).toRawBits().toLong() and 0xffffffffL)
    }

    /**
     * Clamping comes first, so input such as (1.5, -0.7, 0.2) is treated as (1.0, -0.5, 0.2)
     * before any matrix is applied.
     */
    override fun f(v: FloatArray): FloatArray {
        v[0] = Math.min(Math.max(v[0], 0.0f), 1.0f)
        v[1] = Math.min(Math.max(v[1], -0.5f), 0.5f)
        v[2] = Math.min(Math.max(v[2], -0.5f), 0.5f)
        fm2.g(inverseToXyzMatrix, v)
        v[0] = v[0] * v[0] * v[0]
        v[1] = v[1] * v[1] * v[1]
        v[2] = v[2] * v[2] * v[2]
        fm2.g(inverseFromXyzMatrix, v)
        return v
    }

    /**
     * Computes the third output of e's sequence with column-major indexing, where output i is
     * m[i]*x + m[3+i]*y + m[6+i]*z. The first two final outputs are never formed.
     */
    override fun g(r: Float, g: Float, b: Float): Float {
        val rClipped: Float = Math.min(Math.max(r, 0.0f), 1.0f)
        val gClipped: Float = Math.min(Math.max(g, -0.5f), 0.5f)
        val bClipped: Float = Math.min(Math.max(b, -0.5f), 0.5f)
        val r3: Float = (inverseToXyzMatrix[0] * rClipped) + (inverseToXyzMatrix[3] * gClipped) + (inverseToXyzMatrix[6] * bClipped)
        val g3: Float = (inverseToXyzMatrix[1] * rClipped) + (inverseToXyzMatrix[4] * gClipped) + (inverseToXyzMatrix[7] * bClipped)
        val r2: Float = r3 * r3 * r3
        val g2: Float = g3 * g3 * g3
        return ((inverseFromXyzMatrix[2] * r2) + (inverseFromXyzMatrix[5] * g2)) + ((((inverseToXyzMatrix[2] * rClipped) + (inverseToXyzMatrix[5] * gClipped)) + (inverseToXyzMatrix[8] * bClipped)).let { b3 ->
            b3 * b3 * b3
        } * inverseFromXyzMatrix[8])
    }

    /**
     * Runs the same forward steps as a on scalars, with no array. It then passes the three
     * results, alpha a and colorSpace to wi7.a and returns that Long unchanged.
     */
    override fun h(
        r: Float,
        g: Float,
        b: Float,
        a: Float,
        colorSpace: ColorSpace
    ): Long {
        val r2: Float = (adaptedToXyzMatrix[0] * r) + (adaptedToXyzMatrix[3] * g) + (adaptedToXyzMatrix[6] * b)
        val g2: Float = (adaptedToXyzMatrix[1] * r) + (adaptedToXyzMatrix[4] * g) + (adaptedToXyzMatrix[7] * b)
        val b2: Float = (adaptedToXyzMatrix[2] * r) + (adaptedToXyzMatrix[5] * g) + (adaptedToXyzMatrix[8] * b)
        val r3: Float = uy7.b(r2)
        val g3: Float = uy7.b(g2)
        val b3: Float = uy7.b(b2)
        return wi7.a((fromXyzMatrix[0] * r3) + (fromXyzMatrix[3] * g3) + (fromXyzMatrix[6] * b3), (fromXyzMatrix[1] * r3) + (fromXyzMatrix[4] * g3) + (fromXyzMatrix[7] * b3), (fromXyzMatrix[2] * r3) + (fromXyzMatrix[5] * g3) + (fromXyzMatrix[8] * b3), a, colorSpace)
    }

    companion object {
        /**
         * These two base matrices are declared first because companion properties initialize in
         * order, and fm2.e reads them to build the two derived matrices below.
         */
        @JvmField
        val adaptedToXyzMatrix: FloatArray = fm2.f(floatArrayOf(0.818933f, 0.032984544f, 0.0482003f, 0.36186674f, 0.9293119f, 0.26436627f, -0.12885971f, 0.03614564f, 0.6338517f), fm2.b(af.b.a, floatArrayOf(0.964212f, 1.0f, 0.8251883f), floatArrayOf(0.95042855f, 1.0f, 1.0889004f)))
        @JvmField
        val fromXyzMatrix: FloatArray = floatArrayOf(0.21045426f, 1.9779985f, 0.025904037f, 0.7936178f, -2.4285922f, 0.78277177f, -0.004072047f, 0.4505937f, -0.80867577f)
        /**
         * The names cross: inverseFromXyzMatrix comes from adaptedToXyzMatrix, and
         * inverseToXyzMatrix comes from fromXyzMatrix. The reverse path applies inverseToXyzMatrix
         * first, mirroring the forward path, which applies fromXyzMatrix last.
         */
        @JvmField
        val inverseFromXyzMatrix: FloatArray = fm2.e(adaptedToXyzMatrix)
        @JvmField
        val inverseToXyzMatrix: FloatArray = fm2.e(fromXyzMatrix)
    }
}
