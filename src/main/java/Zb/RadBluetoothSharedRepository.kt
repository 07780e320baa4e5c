package Zb

import com.dorvedor.bluetooth.arch.connection.DorvedorDeviceStatus
import kotlinx.coroutines.flow.MutableStateFlow

/** The status of the machine linked over Bluetooth; null while no machine is linked. */
class RadBluetoothSharedRepository {
    val deviceStatus = MutableStateFlow<DorvedorDeviceStatus<*>?>(null)

    /** The machine last linked, as its version reported it; null before a machine is linked. */
    @Volatile
    var connectedMachine: com.dorvedor.mon.presentation.workflow.patient.profile.equipment.MyEquipmentData.FgDevice? = null
}
