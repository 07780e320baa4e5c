/*
 * Converts between raw bytes and ByteCodec's text form in both directions, with no length check.
 */
package com.dorvedor.devices.poc.encoders

import codec.ByteCodec
import com.dorvedor.bluetooth.arch.api.DecodeCallback

/**
 * Bytes as hex text (bitmasks and one-byte states).
 */
class PocByteEncoder : PocBaseEncoder() {
    override suspend fun encode(data: String): ByteArray = ByteCodec.decode(data)

    override fun decode(bytes: ByteArray, decodeCallback: DecodeCallback) {
        decodeCallback.receive(ByteCodec.bytesToString(bytes))
    }
}
