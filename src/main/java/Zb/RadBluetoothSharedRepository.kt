package Zb

import com.dorvedor.bluetooth.arch.api.BluetoothManager
import com.dorvedor.bluetooth.arch.connection.DorvedorDeviceStatus
import com.dorvedor.devices.rad.shared.connection.FgState
import com.dorvedor.devices.rad.shared.connection.RadDeviceType
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.MyEquipmentData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch

/** The status of the machine linked over Bluetooth; null while no machine is linked. */
class RadBluetoothSharedRepository {
    val deviceStatus = MutableStateFlow<DorvedorDeviceStatus<*>?>(null)

    /** The linked machine's manager, which takes the requests sent to it; null while no machine is linked. */
    var bluetoothManager: BluetoothManager<FgState>? = null
        private set
    var radDeviceType: RadDeviceType? = null
        private set

    private var following: Job? = null

    /**
     * Links the connected machine: its status shows in deviceStatus, following the machine's
     * connection until the status is cleared, and its requests go to its manager.
     */
    fun link(deviceId: String, radDeviceType: RadDeviceType, manager: BluetoothManager<FgState>) {
        bluetoothManager = manager
        this.radDeviceType = radDeviceType
        deviceStatus.value = DorvedorDeviceStatus(deviceId, manager.connectionStatus.value)
        following?.cancel()
        following = manager.scope().launch {
            manager.connectionStatus.takeWhile { deviceStatus.value != null }.collect { deviceStatus.value = DorvedorDeviceStatus(deviceId, it) }
        }
    }

    /** Ends the link: the machine is disconnected and neither it nor its status is left. */
    fun unlink() {
        following?.cancel()
        bluetoothManager?.disconnect(true)
        bluetoothManager = null
        radDeviceType = null
        connectedMachine = null
        deviceStatus.value = null
    }

    /** The machine last linked, as its version reported it; null before a machine is linked. */
    @Volatile
    var connectedMachine: MyEquipmentData.FgDevice? = null
}
