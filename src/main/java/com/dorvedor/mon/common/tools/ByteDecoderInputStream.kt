package com.dorvedor.mon.common.tools

import java.io.ByteArrayInputStream
import java.io.EOFException
import java.io.InputStream
import kotlin.math.pow

/**
 * Reads the fields of a little-endian Bluetooth frame in order. Reading past the end throws
 * EOFException.
 */
class ByteDecoderInputStream(bytes: ByteArray) {
    val inputStream: InputStream? = ByteArrayInputStream(bytes)

    @Throws(EOFException::class)
    fun readBytes(count: Int): ByteArray {
        val bytes = ByteArray(count)
        if (inputStream!!.read(bytes) != count) throw EOFException("$count bytes expected")
        return bytes
    }

    /**
     * An IEEE-11073 16-bit SFLOAT: a signed 12-bit mantissa and a signed 4-bit exponent of ten.
     * The reserved values (NaN, NRes, ±infinity) read as NaN and ±infinity.
     */
    @Throws(EOFException::class)
    fun readFloat(): Float {
        val bytes = readBytes(2)
        val raw = (bytes[0].toInt() and 0xFF) or ((bytes[1].toInt() and 0xFF) shl 8)
        return when (raw) {
            0x07FE -> Float.POSITIVE_INFINITY
            0x0802 -> Float.NEGATIVE_INFINITY
            0x07FF, 0x0800, 0x0801 -> Float.NaN
            else -> {
                val mantissa = (raw and 0x0FFF).let { if (it >= 0x0800) it - 0x1000 else it }
                val exponent = (raw shr 12).let { if (it >= 0x8) it - 0x10 else it }
                (mantissa * 10.0.pow(exponent)).toFloat()
            }
        }
    }
}
