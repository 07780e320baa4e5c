package Zb

import com.amazonaws.mobileconnectors.appsync.fetcher.ResponseFetcher
import com.dorvedor.backend.equipment
import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.remote.patient.model.AdditionalInfo.MissingEquipmentType
import com.dorvedor.remote.patient.model.FgSubtype
import com.dorvedor.mon.presentation.workflow.patient.profile.equipment.MyEquipmentData
import di.AppComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import Nb.equipmentResponse

/**
 * The patient's equipment (machines and masks) as the server last gave it, shared by the screens
 * that show or change it.
 */
class EquipmentRepository(private val appComponent: AppComponent) {
    @Volatile
    var myEquipment: MyEquipmentData? = null
        private set

    /** The subtype of the patient's machine; null when the server did not give one. */
    val fgSubtype: FgSubtype?
        get() = myEquipment?.lastDevice?.fgSubtype

    /** The equipment the patient has not entered yet, as last refreshed. */
    val missingEquipment: MutableSet<MissingEquipmentType> = ConcurrentHashMap.newKeySet()

    /** Asks the server for the equipment; a successful answer replaces the shared one. */
    suspend fun fetchEquipment(fetcher: ResponseFetcher): RMONResponse<MyEquipmentData> = withContext(Dispatchers.IO) {
        equipmentResponse(appComponent.appSyncClient().equipment(fetcher)).also { response ->
            if (response.isSuccessful) myEquipment = response.content
        }
    }

    /** Checks again whether the equipment of that type is missing. */
    fun refreshMissing(type: MissingEquipmentType) {
        val missing = when (type) {
            MissingEquipmentType.MACHINE -> myEquipment?.fgDevices.isNullOrEmpty()
            MissingEquipmentType.MASK -> myEquipment?.masks.isNullOrEmpty()
        }
        if (missing) missingEquipment.add(type) else missingEquipment.remove(type)
    }

    /** Forgets the patient's equipment and the linked machine, when the session ends. */
    fun reset() {
        myEquipment = null
        missingEquipment.clear()
        (appComponent.sharedRepository(SharedId.BLUETOOTH) as RadBluetoothSharedRepository).unlink()
    }

    /** Forgets the paired machine: its Bluetooth link and the user's pairing. */
    suspend fun disconnectAndForgetDevice() = withContext(Dispatchers.IO) {
        (appComponent.sharedRepository(SharedId.BLUETOOTH) as RadBluetoothSharedRepository)
            .deviceStatus.value = null
        val userDataSource = appComponent.userDataSource()
        userDataSource.getUser(false)?.let { userDataSource.saveUser(it.copy(pairedDevices = emptyList())) }
    }
}
