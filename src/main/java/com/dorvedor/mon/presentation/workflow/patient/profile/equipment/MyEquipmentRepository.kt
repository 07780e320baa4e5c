/*
 * Gives the patient equipment screen its equipment data and Bluetooth device state, built on two
 * shared repositories that BaseRepository registers under SharedId keys. requestEquipment fetches
 * equipment, passes the response to the optional callback, then refreshes the request time and the
 * paired flag. subscribeToEvents suspends while it collects the Bluetooth status flow and updates
 * the ready and paired flags on each emission. The public LiveData properties are read-only views
 * of private StateLiveData fields that only this class writes.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.equipment

import Zb.EquipmentRepository
import Zb.RadBluetoothSharedRepository
import androidx.lifecycle.LiveData
import com.amazonaws.mobileconnectors.appsync.fetcher.ResponseFetcher
import com.dorvedor.bluetooth.arch.connection.DorvedorDeviceStatus
import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.common.response.ResponseCallback
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import di.AppComponent
import kotlinx.coroutines.flow.FlowCollector
import livedata.StateLiveData

class MyEquipmentRepository(
    appComponent: AppComponent = RMONApplication.getAppComponent(),
) : BaseRepository(
    appComponent,
    SharedId.GET_EQUIPMENT, SharedId.BLUETOOTH
) {
    var callback: ResponseCallback<MyEquipmentData>? = null

    /**
     * The lookup happens on first use, and the cast throws if the map has no entry for the key or
     * holds another type.
     */
    private val getEquipmentSharedRepository: EquipmentRepository by lazy {
        repositoryMap[SharedId.GET_EQUIPMENT] as EquipmentRepository
    }

    private val radBluetoothSharedRepository: RadBluetoothSharedRepository by lazy {
        repositoryMap[SharedId.BLUETOOTH] as RadBluetoothSharedRepository
    }

    /**
     * This holds the wall-clock milliseconds of the latest finished equipment request and starts
     * at construction time.
     */
    private val deviceRequested = StateLiveData<Long>(System.currentTimeMillis())

    /**
     * Building this initial value reads radBluetoothSharedRepository, so that lazy lookup runs
     * during construction. A null status or null connection status counts as not ready.
     */
    private val _isDeviceReady = StateLiveData<Boolean>(
        radBluetoothSharedRepository.deviceStatus.value?.deviceConnectionStatus?.isReady() == true
    )

    val isDeviceReady: LiveData<Boolean>
        get() = _isDeviceReady

    /**
     * Nothing is cached here; each read goes to the shared repository's current value.
     */
    val myEquipment: MyEquipmentData?
        get() = getEquipmentSharedRepository.myEquipment

    private val _hasDevicePaired = StateLiveData(false)

    val hasDevicePaired: LiveData<Boolean>
        get() = _hasDevicePaired

    private fun hasDevicePaired(): Boolean {
        // Paired means any of the user's paired devices has an address; a missing user or list
        // counts as not paired.
        return (userDataSource.cachedUser?.pairedDevices).orEmpty().any { it.address != null }
    }

    suspend fun disconnectAndForgetDevice() {
        getEquipmentSharedRepository.disconnectAndForgetDevice()
    }

    /**
     * The callback sees the response before the request time and paired flag change. The paired
     * flag is read again from the cached user after each fetch, whether the fetch succeeded or
     * not.
     */
    suspend fun requestEquipment(fetcherType: ResponseFetcher) {
        val response: RMONResponse<MyEquipmentData> = getEquipmentSharedRepository.fetchEquipment(fetcherType)
        callback?.onResponse(response)
        deviceRequested.value = System.currentTimeMillis()
        _hasDevicePaired.value = hasDevicePaired()
    }

    override fun resetAdditionalFields() {
        isLoading = false
        // Clearing the callback means a response that arrives after a reset is not delivered to
        // any listener.
        callback = null
    }

    /**
     * collect suspends until the flow ends or the calling coroutine is cancelled, so callers must
     * run this in a scope they own. A null emission sets ready to false.
     */
    suspend fun subscribeToEvents() {
        val collector = object : FlowCollector<DorvedorDeviceStatus<*>?> {
            override suspend fun emit(value: DorvedorDeviceStatus<*>?) {
                _isDeviceReady.value = value?.deviceConnectionStatus?.isReady() == true
                _hasDevicePaired.value = hasDevicePaired()
            }
        }
        radBluetoothSharedRepository.deviceStatus.collect(collector)
    }
}
