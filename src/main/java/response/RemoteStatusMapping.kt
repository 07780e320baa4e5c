package response

import Zd.RemoteStatus
import resource.Resource

/** The screen's form of a server call's state. */
fun <T> toResource(status: RemoteStatus<T>): Resource<T> = when (status) {
    RemoteStatus.Idle -> Resource.Idle
    RemoteStatus.Loading -> Resource.Loading
    is RemoteStatus.Success -> Resource.Success(status.data)
    is RemoteStatus.Error -> Resource.Error(null, status.message)
}
