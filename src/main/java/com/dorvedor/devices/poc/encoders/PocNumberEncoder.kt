/*
 * Converts decimal text to and from a little-endian unsigned number of fixed width.
 */
package com.dorvedor.devices.poc.encoders

import com.dorvedor.bluetooth.arch.api.DecodeCallback

/**
 * An unsigned little-endian number of [byteCount] bytes as decimal text.
 */
class PocNumberEncoder(private val byteCount: Int) : PocBaseEncoder() {
    override suspend fun encode(data: String): ByteArray {
        val number = data.toLong()
        // Bytes beyond byteCount are dropped: 300 with two bytes gives [0x2C, 0x01], and 256 with
        // one byte gives [0x00].
        return ByteArray(byteCount) { (number shr (8 * it)).toByte() }
    }

    override fun decode(bytes: ByteArray, decodeCallback: DecodeCallback) {
        // Decodes any length with byte 0 lowest, so [0x2C, 0x01] gives 300.
        val number = bytes.foldIndexed(0L) { index, sum, byte -> sum or ((byte.toLong() and 0xFF) shl (8 * index)) }
        decodeCallback.receive(number.toString())
    }
}
