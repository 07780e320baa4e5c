/*
 * Abstract controller base for rad devices. Subclasses supply the key storage, the app context,
 * the encryption flag and the name of an RPC specification file. The base class reads that file to
 * check RPC compatibility, and it combines the encryption flag with the stored master pair key to
 * decide whether a device can reconnect.
 */
package com.dorvedor.devices.rad.shared.connection

import codec.ByteCodec
import android.content.Context
import com.dorvedor.mon.data.model.AnalyticsName
import com.dorvedor.devices.rad.shared.rpc.model.SupportedRpcs
import com.dorvedor.devices.rad.shared.rpc.response.VersionRpc
import com.dorvedor.mon.common.log.AppFileLog
import java.io.IOException
import java.util.Date
import com.dorvedor.bluetooth.arch.api.DeviceController

abstract class RadDeviceController : DeviceController {

    abstract val MCID: String

    /**
     * Returns null in three cases: no file name is configured, the file content fails to parse, or
     * reading it throws an IOException. Only the IOException case is logged.
     */
    private fun getSupportedRpcs(context: Context): SupportedRpcs? {
        return try {
            val fileName = supportedRpcsFile ?: return null
            SupportedRpcs.fromJsonOrNull(ByteCodec.readText(context, fileName))
        } catch (e: IOException) {
            AppFileLog.log(AppFileLog.LogType.RPC, "Device type RPC specification $supportedRpcsFile is invalid or missing.")
            null
        }
    }

    abstract val isEncryptionEnabled : Boolean
    abstract fun createDevice(deviceId: String, deviceSpecifications: VersionRpc): Boolean

    /**
     * Both conditions are needed: encryption must be on and a non-empty master pair key must be
     * stored for this device.
     */
    override fun canReconnect(deviceId: String) : Boolean {
        return isEncryptionEnabled &&
                getMasterPairKey(deviceId).isNotEmpty()
    }

    abstract fun getMasterPairKey(fgIdentifier: String): String
    abstract fun storeMasterPairKey(masterKey: String, fullIdentifier: String): Boolean
    abstract val supportedRpcsFile : String?
    abstract val appContext: Context
    abstract fun forgetKeyForDevice(deviceId: String)
    abstract fun updateTimeDifferenceWithPhone(deviceId: String, timeInSeconds: Int): Boolean
    abstract fun updateLastAuthenticatedConnectionTime(deviceId: String, date: Date) : Boolean
    abstract override fun reportEvent(event: AnalyticsName, eventProps: Map<String, String>?)

    /**
     * A null local specification becomes an IOException. Callers therefore see a missing file, an
     * unreadable file and an unparsable file as the same failure, and get a result only when
     * compatibleWith is actually evaluated.
     */
    @Throws(IOException::class) fun isRpcCompatible(specifications: SupportedRpcs)
        = getSupportedRpcs(appContext)?.compatibleWith(specifications)
            ?: throw IOException("Error!! Can't verify deprecation check because the RPC file is corrupted")
}
