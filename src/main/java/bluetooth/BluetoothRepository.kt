package bluetooth

import Zb.RadBluetoothSharedRepository
import android.content.Context
import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.connection.AppState
import com.dorvedor.bluetooth.arch.connection.DorvedorDeviceStatus
import com.dorvedor.bluetooth.arch.request.AccessoryNotification
import com.dorvedor.devicehost.DeviceHost
import com.dorvedor.devices.rad.pacific.connection.As11Device
import com.dorvedor.devices.rad.pacific.handler.As11KeyExchangeHandler
import com.dorvedor.devices.rad.pacific.ipc.As11IpcRequest
import com.dorvedor.devices.rad.shared.connection.FgState
import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.devices.rad.shared.handler.GetSettingsHandler
import com.dorvedor.devices.rad.shared.handler.SubscriptionHandler
import com.dorvedor.devices.rad.shared.ipc.IpcCommand
import com.dorvedor.devices.rad.shared.ipc.IpcRequest
import com.dorvedor.devices.rad.shared.rpc.response.SettingsResponse
import com.dorvedor.mon.common.response.ResponseCallback
import com.dorvedor.mon.presentation.ui.pacific.connection.machinecoordinator.MachineRegistrationCoordinatorViewModel.AuthenticationOutcome
import com.dorvedor.mon.presentation.ui.pacific.testdrive.workflow.base.TestDriveViewModel
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.MyEquipmentData
import device.DeviceFamily
import device.DeviceSeries
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import java.io.IOException

/**
 * The therapy machine's Bluetooth link (AirSense 11): finding the machines in range, pairing with
 * the pass key that the machine shows, and the linked machine's status in the shared repository.
 */
class BluetoothRepository(private val context: Context, private val shared: RadBluetoothSharedRepository) {
    val controller = MachineController(context)
    val notifications = MutableSharedFlow<AccessoryNotification>(extraBufferCapacity = 16)
    private var manager: BluetoothManager<FgState>? = null

    /** The link outlives the screens that start it. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val adapter get() = context.getSystemService(android.bluetooth.BluetoothManager::class.java)?.adapter

    fun isEnabled(): Boolean = adapter?.isEnabled == true

    /** The Bluetooth addresses of the machines in range. */
    fun scan(): List<String> = DeviceHost.inRange().sorted()

    /**
     * Links the machine at address and pairs with its pass key, then checks its version. A machine
     * of the registered serial is the stored device; a wrong key, a machine that needs a newer app or
     * no answer fails the connection.
     */
    suspend fun connect(address: String, passKey: String, registeredSerial: String?): AuthenticationOutcome {
        val adapter = adapter ?: return AuthenticationOutcome.BluetoothConnectionFailed
        val device = As11Device(adapter.getRemoteDevice(address))
        val manager = device.createBluetoothManager({ context }, scope).also { manager = it }
        try {
            manager.connect(device, controller, notifications)
        } catch (e: IOException) {
            return AuthenticationOutcome.BluetoothConnectionFailed
        }
        val paired = CompletableDeferred<Boolean>()
        manager.processRequest(IpcRequest(IpcCommand.GET_PAIR_KEY, address, RadDeviceType.AIRSENSE_11,
            As11KeyExchangeHandler.createGetPairKeyBundle(passKey), ResponseCallback { paired.complete(it.isSuccessful) }))
        if (withTimeoutOrNull(TIMEOUT_MS) { paired.await() } != true) return disconnect(AuthenticationOutcome.ConnectionFailed)
        manager.processRequest(As11IpcRequest(IpcCommand.CHECK_VERSION, address, null, null, null))
        withTimeoutOrNull(TIMEOUT_MS) { manager.connectionStatus.first { it.appState == AppState.NORMAL || it.appState == AppState.APP_UPGRADE_REQUIRED } }
            ?.takeIf { it.appState == AppState.NORMAL } ?: return disconnect(AuthenticationOutcome.ConnectionFailed)
        val flowGenerator = controller.version?.flowGenerator
        shared.connectedMachine = MyEquipmentData.FgDevice(flowGenerator?.serialNumber.orEmpty(), DeviceSeries.air11,
            DeviceFamily.airSense, flowGenerator?.productName.orEmpty())
        manager.processRequest(IpcRequest(IpcCommand.SUBSCRIBE, address, RadDeviceType.AIRSENSE_11, SubscriptionHandler.createBundle(RadDeviceType.AIRSENSE_11)))
        val state = CompletableDeferred<FgState?>()
        manager.processRequest(IpcRequest(IpcCommand.GET_SETTINGS, address, RadDeviceType.AIRSENSE_11,
            GetSettingsHandler.createBundleForFgState(RadDeviceType.AIRSENSE_11), ResponseCallback { state.complete((it.content as? SettingsResponse)?.fgState) }))
        withTimeoutOrNull(TIMEOUT_MS) { state.await() }?.let { manager.updateDeviceConnection(deviceState = it) }
        shared.link(address, RadDeviceType.AIRSENSE_11, manager)
        return if (flowGenerator?.serialNumber != null && flowGenerator.serialNumber == registeredSerial) {
            AuthenticationOutcome.StoredDeviceConnected
        } else {
            AuthenticationOutcome.NewDeviceConnected
        }
    }

    /** The linked machine's flow generator state, as its connection last reported it. */
    val flowState = MutableStateFlow<FgState?>(null)

    /** Follows the linked machine's connection for the test drive while it runs: its state and its status. */
    suspend fun observeFlowState(viewModel: TestDriveViewModel) {
        val deviceId = shared.deviceStatus.value?.deviceId ?: return
        shared.bluetoothManager?.connectionStatus?.collect { status ->
            flowState.value = status.deviceState
            viewModel.deviceNotification.value = DorvedorDeviceStatus(deviceId, status)
        }
    }

    private fun disconnect(outcome: AuthenticationOutcome): AuthenticationOutcome {
        manager?.disconnect(true)
        manager = null
        return outcome
    }

    companion object {
        private const val TIMEOUT_MS = 10_000L
    }
}
