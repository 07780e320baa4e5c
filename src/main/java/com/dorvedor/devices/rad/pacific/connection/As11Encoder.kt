/*
 * Session encoder that hands every encode, decode, transmit pull and session-key call to a
 * PacificWrapperController, passing its own id with each call. Several encoders can therefore
 * share one controller and still keep separate session state by id.
 */
package com.dorvedor.devices.rad.pacific.connection

import com.dorvedor.devices.rad.pacific.fig.PacificWrapperController

import java.util.Random

import com.dorvedor.bluetooth.arch.api.DecodeCallback
import com.dorvedor.bluetooth.arch.api.SessionEncoder

class As11Encoder constructor(inEncryptionEnabled: Boolean, private val id: Int = Random().nextInt(), private val pacificWrapperController: PacificWrapperController = PacificWrapperController.getInstance()) : SessionEncoder {

    init {
        // The encryption flag is set on the controller, not per id, so it applies to every encoder
        // that shares that controller.
        pacificWrapperController.inEncryptionEnabled = inEncryptionEnabled
    }

    override suspend fun encode(data: String): ByteArray = pacificWrapperController.encode(id, data)

    override suspend fun pullTxData(): ByteArray = pacificWrapperController.pullTxData(id)

    override fun decode(bytes: ByteArray, decodeCallback: DecodeCallback) {
        pacificWrapperController.decode(id, bytes, decodeCallback)
    }

    override fun setSessionKey(sessionKey: String) {
        pacificWrapperController.setSessionKey(id, sessionKey)
    }

    override fun resetSessionKey() {
        pacificWrapperController.resetSessionKey(id)
    }

}
