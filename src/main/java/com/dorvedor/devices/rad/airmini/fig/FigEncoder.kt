/*
 * Adapts SessionEncoder to a FigWrapperController by passing this encoder's id with every encode,
 * decode, key and pull call. The id defaults to a random int, and the controller defaults to
 * FigWrapperController.getInstance(). The incoming-encryption flag is pushed to the controller
 * once, at construction.
 */
package com.dorvedor.devices.rad.airmini.fig

import java.util.Random
import com.dorvedor.bluetooth.arch.api.DecodeCallback
import com.dorvedor.bluetooth.arch.api.SessionEncoder

class FigEncoder(
        inEncryptionEnabled: Boolean,
        private val id: Int = Random().nextInt(),
        private val figWrapperController: FigWrapperController = FigWrapperController.getInstance()
) : SessionEncoder{

    /**
     * This is the only controller call here that carries no id.
     */
    init {
        figWrapperController.setInEncryptionEnabled(inEncryptionEnabled)
    }

    override suspend fun encode(data: String): ByteArray {
        return figWrapperController.encode(id, data)
    }

    override fun decode(bytes: ByteArray, decodeCallback: DecodeCallback) {
        figWrapperController.decode(id, bytes, decodeCallback)
    }

    override fun setSessionKey(sessionKey: String) {
        figWrapperController.setSessionKey(id, sessionKey)
    }

    override suspend fun pullTxData(): ByteArray {
        return figWrapperController.pullTxData(id)
    }

    override fun resetSessionKey() {
        figWrapperController.resetSessionKey(id)
    }
}
