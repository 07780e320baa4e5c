/*
 * View model set up with the GET_EQUIPMENT request type; the no-argument constructor takes its
 * client from RMONApplication. updatePtaStatus stamps the current date into an update input, runs
 * UpdatePtaStatusRequest on the IO dispatcher and reports the outcome.
 */
package unnamed

import com.apollographql.apollo.api.Optional
import com.dorvedor.mon.apollo.UpdatePtaStatusMutation
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow

import java.util.Date

class EquipmentViewModel private constructor(
    val client: pd0
) : BaseViewModel(
    client,
    arrayOf(RequestType.GET_EQUIPMENT)
) {
    constructor() : this(RMONApplication.client)

    /**
     * IO dispatcher handed to each request this class builds.
     */
    val store = Dispatchers.IO

    var result: Any? = null
    val stateFlow :MutableStateFlow<UiState<EquipmentUiData>> = MutableStateFlow(UiState(false, null))

    override fun onCleared()
    {
    }

    suspend fun updatePtaStatus(): RequestResult {

        // Only the date is sent; the other two input fields are left Absent.
        val lastUpdatedDate = Optional.Present(DateFormats.formatDate(Date()))

        val ptaRequest = UpdatePtaStatusInput(
            lastUpdatedDate,
            Optional.Absent,
            Optional.Absent
        )

        val request: ApiRequest<UpdatePtaStatusMutation.Data, Boolean> =
            UpdatePtaStatusRequest(client, store, ptaRequest)
        val response = request.execute().result()
        // Notifies only when the status succeeds and data is exactly true; false or null data skip
        // it, but the response is still returned.
        if (response.status.isSuccess && response.data == true)
            PtaStatusEvents.notifyUpdated()

        return response
    }
}
