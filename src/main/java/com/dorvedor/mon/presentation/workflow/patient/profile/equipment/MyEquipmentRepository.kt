package com.dorvedor.mon.presentation.workflow.patient.profile.equipment

import Gh.f_2 as FlowCollector
import V4.a_2 as FetcherType
import Yb.a_2 as BaseRepository
import Zb.D_2 as GetEquipmentSharedRepository
import Zb.w0_2 as RadBluetoothSharedRepository
import androidx.lifecycle.E_2 as LiveData
import com.dorvedor.bluetooth.arch.connection.DorvedorDeviceStatus
import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.common.response.ResponseCallback
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import hc.a_2 as AppComponent
import sb.b_2 as MutableLiveValue

class MyEquipmentRepository(
    appComponent: AppComponent = RMONApplication.a_2.b(),
) : BaseRepository(
    appComponent = appComponent,
    SharedId.GET_EQUIPMENT, SharedId.BLUETOOTH
) {
    var callback: ResponseCallback<MyEquipmentData>? = null

    private val getEquipmentSharedRepository: GetEquipmentSharedRepository by lazy {
        repositoryMap.a(SharedId.GET_EQUIPMENT) as GetEquipmentSharedRepository
    }

    private val radBluetoothSharedRepository: RadBluetoothSharedRepository by lazy {
        repositoryMap.a(SharedId.BLUETOOTH) as RadBluetoothSharedRepository
    }

    private val deviceRequested = MutableLiveValue<Long>(System.currentTimeMillis())

    /**
     * Seeded from the Bluetooth status at construction, which resolves the lazy repository
     * declared above; that property must stay declared first.
     */
    private val _isDeviceReady = MutableLiveValue<Boolean>(
        radBluetoothSharedRepository.M.value?.deviceConnectionStatus?.isReady() == true
    )

    val isDeviceReady: LiveData<Boolean>
        get() = _isDeviceReady

    fun getMyEquipment(): MyEquipmentData = getEquipmentSharedRepository.x

    private val _hasDevicePaired = MutableLiveValue(false)

    val hasDevicePaired: LiveData<Boolean>
        get() = _hasDevicePaired

    private fun hasDevicePaired(): Boolean {
        // Paired means any entry in the user's p list has a non-null b; a missing user or list
        // counts as not paired.
        return (userDataSource.a()?.p).orEmpty().any { it.b != null }
    }

    suspend fun disconnectAndForgetDevice() {
        getEquipmentSharedRepository.disconnectAndForgetDevice()
    }

    /**
     * The callback gets the response before the request time and paired flag update; with no
     * callback the response is dropped.
     */
    suspend fun requestEquipment(fetcherType: FetcherType) {
        val response: RMONResponse<MyEquipmentData> = getEquipmentSharedRepository.l(fetcherType) as RMONResponse<MyEquipmentData>
        callback?.onResponse(response)
        deviceRequested.i(System.currentTimeMillis())
        _hasDevicePaired.i(hasDevicePaired())
    }

    /**
     * Clearing the callback stops later responses reaching a reset listener.
     */
    override fun resetAdditionalFields() {
        setLoading(false)
        callback = null
    }

    /**
     * Suspends while collecting. A null status, or one without a connection status, reports not
     * ready.
     */
    suspend fun subscribeToEvents() {
        val collectJob = object : FlowCollector<DorvedorDeviceStatus<*>?> {
            override suspend fun emit(value: DorvedorDeviceStatus<*>?) {
                _isDeviceReady.i(value?.deviceConnectionStatus?.isReady() == true)
                _hasDevicePaired.i(hasDevicePaired())
            }
        }
        radBluetoothSharedRepository.M.e(collectJob)
    }
}
