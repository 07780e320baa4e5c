/*
 * Converts a flag between the text "true"/"false" and a single byte.
 */
package com.dorvedor.devices.poc.encoders

import com.dorvedor.bluetooth.arch.api.DecodeCallback

/**
 * A one-byte flag as "true" or "false".
 */
class PocBooleanEncoder : PocBaseEncoder() {
    override suspend fun encode(data: String): ByteArray = byteArrayOf(if (data.toBoolean()) 1 else 0)

    override fun decode(bytes: ByteArray, decodeCallback: DecodeCallback) {
        // Only exactly one byte equal to 1 reads as true; empty or longer input reads as false.
        decodeCallback.receive((bytes.singleOrNull() == 1.toByte()).toString())
    }
}
