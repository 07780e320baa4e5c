package com.dorvedor.devices.oximeter

import ab.ByteCodec
import mi.Charsets
import wa.BleEncoder
import wa.DecodeCallback

/**
 * No session key or queued data: the key methods do nothing and pullTxData always returns an empty
 * array.
 */
class PulseOximeterEncoder : BleEncoder {

    override fun resetSessionKey() {
    }

    override fun setSessionKey(sessionKey: String) {
    }

    override suspend fun pullTxData(): ByteArray {
        return byteArrayOf()
    }

    /**
     * Outgoing strings are sent as their UTF-8 bytes.
     */
    override suspend fun encode(data: String): ByteArray {
        return data.toByteArray(Charsets.UTF_8)
    }

    override fun decode(bytes: ByteArray, decodeCallback: DecodeCallback) {
        decodeCallback.receive(ByteCodec.bytesToString(bytes))
    }

}
