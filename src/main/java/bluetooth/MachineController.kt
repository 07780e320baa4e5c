/*
 * Answers the As11DeviceController callbacks that the device layer calls while pairing and
 * linking. Pair keys and client ids are kept in PreferencesStore, each under a fixed prefix
 * followed by the device's identifier. The VersionRpc handed to createDevice is kept in version,
 * which BluetoothRepository reads after its version check to fill in the connected machine.
 * Analytics events are passed on to AnalyticsManager.
 */
package bluetooth

import android.content.Context
import com.dorvedor.devices.rad.pacific.connection.As11DeviceController
import com.dorvedor.devices.rad.shared.rpc.response.VersionRpc
import com.dorvedor.mon.common.network.Verb
import com.dorvedor.mon.common.response.ResponseCallback
import com.dorvedor.mon.data.model.AnalyticsName
import analytics.AnalyticsManager
import core.BleRawData
import unnamed.PreferencesStore
import java.util.Date

/**
 * The app's side of the machine link: the pair keys and client ids kept in the app's preferences,
 * the version of the machine last linked, as it reported it, and the link's analytics events.
 */
class MachineController(override val appContext: Context) : As11DeviceController() {
    /**
     * The store is created on first use, so nothing is opened until a key, a client id or the MCID
     * is first asked for.
     */
    private val preferences by lazy { PreferencesStore() }
    @Volatile
    var version: VersionRpc? = null
        private set

    /**
     * A getter, not a stored value, so every read goes back to the preferences store.
     */
    override val MCID: String get() = preferences.getOrCreateMcid()
    override val isEncryptionEnabled = true

    /**
     * Accepts every device and keeps the version it reported; also returns true after the
     * assignment.
     */
    override fun createDevice(deviceId: String, deviceSpecifications: VersionRpc) = true.also { version = deviceSpecifications }
    override fun getMasterPairKey(fgIdentifier: String) = preferences.getString(PAIR_KEY + fgIdentifier, null).orEmpty()
    /**
     * The key is stored under fullIdentifier but looked up under fgIdentifier, so getMasterPairKey
     * finds it only when both are the same string.
     */
    override fun storeMasterPairKey(masterKey: String, fullIdentifier: String) = true.also { preferences.saveString(PAIR_KEY + fullIdentifier, masterKey) }
    override fun forgetKeyForDevice(deviceId: String) = preferences.saveString(PAIR_KEY + deviceId, null)
    override fun updateTimeDifferenceWithPhone(deviceId: String, timeInSeconds: Int) = true
    override fun updateLastAuthenticatedConnectionTime(deviceId: String, date: Date) = true
    /**
     * A null params map is logged as an empty map.
     */
    override fun reportEvent(eventName: AnalyticsName, params: Map<String, String>?) =
        AnalyticsManager.logEvent(eventName.toString(), params.orEmpty())
    /**
     * A missing client id comes back as the empty string, not null, just as a missing pair key
     * does.
     */
    override fun getClientId(deviceId: String) = preferences.getString(CLIENT_ID + deviceId, null).orEmpty()
    override fun isConnectedToInternet() = false
    override fun sendNetworkRequest(verb: Verb, url: String, data: String, headers: Map<String, String>?, callback: ResponseCallback<BleRawData>) {}
    override fun storeClientId(clientId: String, deviceId: String) = true.also { preferences.saveString(CLIENT_ID + deviceId, clientId) }

    companion object {
        private const val PAIR_KEY = "com.dorvedor.mon.app.preferences.pair_key_"
        private const val CLIENT_ID = "com.dorvedor.mon.app.preferences.client_id_"
    }
}
