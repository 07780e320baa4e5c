package state

import com.dorvedor.mon.common.response.RMONResponse
import json.JsonData

/** A request's state for its screen: the response once it came, and whether it still runs. */
class ResponseState<T : JsonData?>(val response: RMONResponse<T>?, val isLoading: Boolean)
