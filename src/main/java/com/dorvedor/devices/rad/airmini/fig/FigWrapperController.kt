package com.dorvedor.devices.rad.airmini.fig

import com.dorvedor.bluetooth.arch.api.DecodeCallback
import com.dorvedor.mon.common.log.AppFileLog
import java.security.GeneralSecurityException
import java.util.concurrent.ConcurrentHashMap

/**
 * The FIG links of the app, one per encoder id. Encryption, once enabled, applies to every link
 * that has a session key.
 */
open class FigWrapperController {
    @JvmField
    var inEncryptionEnabled = false
    private val links = ConcurrentHashMap<Int, FigLink>()

    private fun link(id: Int) = links.getOrPut(id) { FigLink() }

    fun setInEncryptionEnabled(enabled: Boolean) {
        inEncryptionEnabled = enabled
    }

    fun encode(id: Int, data: String): ByteArray = link(id).encode(data, inEncryptionEnabled)

    fun pullTxData(id: Int): ByteArray = link(id).pullTxData()

    /** A message that cannot be opened with the session key is logged and dropped. */
    fun decode(id: Int, bytes: ByteArray, decodeCallback: DecodeCallback) {
        try {
            link(id).decode(bytes, inEncryptionEnabled)?.let { decodeCallback.receive(it) }
        } catch (e: GeneralSecurityException) {
            AppFileLog.log(AppFileLog.LogType.Bluetooth, "FIG message not opened: ${e.message}")
        }
    }

    fun setSessionKey(id: Int, sessionKey: String) {
        link(id).sessionKey = sessionKey
    }

    fun resetSessionKey(id: Int) {
        link(id).sessionKey = null
    }

    companion object {
        private val instance = FigWrapperController()

        @JvmStatic
        fun getInstance(): FigWrapperController = instance
    }
}
