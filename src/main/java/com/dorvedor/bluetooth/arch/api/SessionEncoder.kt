package com.dorvedor.bluetooth.arch.api

/**
 * Turns the text of a channel into the bytes written to the device and back, encrypted with the
 * session key where the link has one. A long message may leave more bytes to write: [pullTxData]
 * hands them out until it returns an empty array.
 */
interface SessionEncoder {
    fun setSessionKey(sessionKey: String)

    fun resetSessionKey()

    suspend fun encode(data: String): ByteArray

    suspend fun pullTxData(): ByteArray

    /** Hands each complete message to the callback (a framed message may take several calls). */
    fun decode(bytes: ByteArray, decodeCallback: DecodeCallback)
}

fun interface DecodeCallback {
    fun receive(data: String)
}
