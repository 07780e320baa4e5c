package com.dorvedor.devices.rad.airmini.fig

import codec.ByteCodec
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * One end of a FIG link. A message (UTF-8 text) is sealed with the session key, where encryption
 * is on and a key is set (AES-GCM, the 12-byte nonce first), then cut into fragments that fit a
 * characteristic write: one header byte (bit 7: last fragment, bits 0-6: fragment number) and up
 * to 19 bytes of the message. Fragments received are joined and opened the same way.
 */
class FigLink {
    @Volatile
    var sessionKey: String? = null
    private val tx = ArrayDeque<ByteArray>()
    private val rx = ByteArrayOutputStream()

    /** Queues the fragments of a message and returns the first one. */
    fun encode(message: String, encryption: Boolean): ByteArray = synchronized(tx) {
        val bytes = seal(message.toByteArray(Charsets.UTF_8), encryption)
        val fragments = bytes.toList().chunked(FRAGMENT).ifEmpty { listOf(emptyList()) }
        fragments.forEachIndexed { index, chunk ->
            val header = (index and 0x7F) or (if (index == fragments.lastIndex) LAST else 0)
            tx.addLast(byteArrayOf(header.toByte()) + chunk.toByteArray())
        }
        tx.removeFirst()
    }

    /** The next fragment to write, empty when the message is all written. */
    fun pullTxData(): ByteArray = synchronized(tx) { tx.removeFirstOrNull() ?: ByteArray(0) }

    /** Adds a fragment; returns the message once its last fragment is in, else null. */
    fun decode(fragment: ByteArray, encryption: Boolean): String? = synchronized(rx) {
        if (fragment.isEmpty()) return null
        rx.write(fragment, 1, fragment.size - 1)
        if (fragment[0].toInt() and LAST == 0) return null
        val message = rx.toByteArray()
        rx.reset()
        String(open(message, encryption), Charsets.UTF_8)
    }

    private fun seal(bytes: ByteArray, encryption: Boolean): ByteArray {
        val key = key(encryption) ?: return bytes
        val nonce = ByteArray(NONCE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(CIPHER).apply { init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, nonce)) }
        return nonce + cipher.doFinal(bytes)
    }

    private fun open(bytes: ByteArray, encryption: Boolean): ByteArray {
        val key = key(encryption) ?: return bytes
        val cipher = Cipher.getInstance(CIPHER).apply {
            init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, bytes, 0, NONCE))
        }
        return cipher.doFinal(bytes, NONCE, bytes.size - NONCE)
    }

    private fun key(encryption: Boolean) =
        sessionKey?.takeIf { encryption }?.let { SecretKeySpec(ByteCodec.decode(it), "AES") }

    companion object {
        private const val FRAGMENT = 19
        private const val LAST = 0x80
        private const val NONCE = 12
        private const val TAG_BITS = 128
        private const val CIPHER = "AES/GCM/NoPadding"
    }
}
