/*
 * Reads the option definitions from a JSON asset, and reads or writes the machine's option values
 * through the manager of the shared Bluetooth repository. Get and set build their bundles with
 * FgSettingsHandler and go through send. send checks that a manager, a device id and a device type
 * are all present, then turns the manager's callback into a suspending call. Errors come back as a
 * failed Result: no linked machine, a failed answer, or an asset that cannot be read or parsed.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment.fgsettings

import Zb.RadBluetoothSharedRepository
import android.os.Bundle
import com.dorvedor.devices.rad.shared.handler.FgSettingsHandler
import com.dorvedor.devices.rad.shared.ipc.IpcCommand
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.mon.common.response.ResponseCallback
import com.dorvedor.mon.data.model.fgsettings.FgSettings
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import json.GsonHolder
import json.JsonData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.IOException
import kotlin.coroutines.resume

/**
 * The machine's options: their definition (an asset of the app) and the machine's values of
 * them, read and written over the linked machine's connection.
 */
class FgSettingsRepository : BaseRepository(RMONApplication.getAppComponent(), SharedId.BLUETOOTH) {

    /**
     * This is a getter, so each use reads the repository map again and sees the current manager
     * and status.
     */
    private val bluetoothRepository: RadBluetoothSharedRepository
        get() = repositoryMap[SharedId.BLUETOOTH] as RadBluetoothSharedRepository

    /** True while a linked machine is connected and authenticated. */
    fun isDeviceConnected(): Boolean =
        bluetoothRepository.deviceStatus.value != null &&
            bluetoothRepository.bluetoothManager?.connectionStatus?.value?.appState?.isNormal == true

    /**
     * runCatching turns a missing asset or bad JSON into a failure. The value may be null, because
     * Gson returns null for an empty file.
     */
    suspend fun loadFgSettingsFromJson(): Result<FgSettings?> = withContext(Dispatchers.IO) {
        runCatching {
            RMONApplication.appContext.assets.open(DEFINITION_FILE).reader().use {
                GsonHolder.gson.fromJson(it, FgSettings::class.java)
            }
        }
    }

    /** The machine's values of the named settings. */
    suspend fun getAccessoryFgSettings(features: Set<String>): Result<Map<String, Any?>?> =
        send(IpcCommand.GET_FG_SETTINGS, FgSettingsHandler.createGetBundle(features))

    /** Writes the values to the machine; the result holds the values it now has. */
    suspend fun updateAccessoryFgSettings(fgState: Map<String, Any?>): Result<Map<String, Any?>?> =
        send(IpcCommand.SET_FG_SETTINGS, FgSettingsHandler.createSetBundle(fgState))

    private suspend fun send(command: IpcCommand, data: Bundle): Result<Map<String, Any?>?> {
        val manager = bluetoothRepository.bluetoothManager
        val deviceId = bluetoothRepository.deviceStatus.value?.deviceId
        val radDeviceType = bluetoothRepository.radDeviceType
        // Nothing is sent unless all three values are present.
        if (manager == null || deviceId == null || radDeviceType == null) {
            return Result.failure(IllegalStateException("No machine is linked"))
        }
        // This suspends until the manager answers; cancelling the caller does not withdraw the
        // request. The isActive check drops an answer that arrives after cancellation, and a
        // second answer, because resuming twice would throw.
        return suspendCancellableCoroutine { continuation ->
            manager.processRequest(IpcRequest(command, deviceId, radDeviceType, data, ResponseCallback<JsonData> { response ->
                if (!continuation.isActive) return@ResponseCallback
                // A successful answer whose content is not a map gives success(null).
                @Suppress("UNCHECKED_CAST")
                continuation.resume(
                    if (response.isSuccessful) Result.success(response.content as? Map<String, Any?>)
                    else Result.failure(IOException(response.errorMessage))
                )
            }))
        }
    }

    companion object {
        private const val DEFINITION_FILE = "FgSettings/FgSettingsDefinition.json"
    }
}
