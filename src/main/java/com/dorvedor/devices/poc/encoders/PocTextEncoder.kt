/*
 * Converts text to and from its UTF-8 bytes.
 */
package com.dorvedor.devices.poc.encoders

import com.dorvedor.bluetooth.arch.api.DecodeCallback

/**
 * UTF-8 text (names and serial numbers).
 */
class PocTextEncoder : PocBaseEncoder() {
    override suspend fun encode(data: String): ByteArray = data.toByteArray(Charsets.UTF_8)

    override fun decode(bytes: ByteArray, decodeCallback: DecodeCallback) {
        // Malformed UTF-8 bytes come out as replacement characters instead of throwing.
        decodeCallback.receive(String(bytes, Charsets.UTF_8))
    }
}
