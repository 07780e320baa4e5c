/*
 * Base for POC session encoders that use no session key. Setting and resetting the key do nothing,
 * pullTxData always returns an empty array, and subclasses supply only encode and decode.
 */
package com.dorvedor.devices.poc.encoders

import com.dorvedor.bluetooth.arch.api.DecodeCallback
import com.dorvedor.bluetooth.arch.api.SessionEncoder

abstract class PocBaseEncoder : SessionEncoder {
    override fun setSessionKey(sessionKey: String) {
        // Do nothing
    }

    abstract override suspend fun encode(data: String): ByteArray

    abstract override fun decode(bytes: ByteArray, decodeCallback: DecodeCallback)

    override fun resetSessionKey() {
        // Do nothing
    }

    override suspend fun pullTxData(): ByteArray = byteArrayOf()
}
