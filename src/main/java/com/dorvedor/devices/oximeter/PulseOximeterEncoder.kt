/*
 * Acts as a session encoder with no session key and no pending transmit data: encode turns a
 * string into UTF-8 bytes, and decode hands the callback the bytes as converted to a string by
 * ByteCodec.
 */
package com.dorvedor.devices.oximeter

import codec.ByteCodec
import com.dorvedor.bluetooth.arch.api.SessionEncoder
import com.dorvedor.bluetooth.arch.api.DecodeCallback

class PulseOximeterEncoder : SessionEncoder {

    override fun resetSessionKey() {
    }

    override fun setSessionKey(sessionKey: String) {
    }

    override suspend fun pullTxData(): ByteArray {
        return byteArrayOf()
    }

    override suspend fun encode(data: String): ByteArray {
        return data.toByteArray(Charsets.UTF_8)
    }

    override fun decode(bytes: ByteArray, decodeCallback: DecodeCallback) {
        decodeCallback.receive(ByteCodec.bytesToString(bytes))
    }

}
