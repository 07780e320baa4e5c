package Zb

import com.dorvedor.bluetooth.arch.connection.DorvedorDeviceStatus
import kotlinx.coroutines.flow.MutableStateFlow

/** The status of the machine linked over Bluetooth; null while no machine is linked. */
class RadBluetoothSharedRepository {
    val deviceStatus = MutableStateFlow<DorvedorDeviceStatus<*>?>(null)
}
