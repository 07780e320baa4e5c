package Zd

/** The state of a server call: not made, running, its data, or the error it gave. */
sealed class RemoteStatus<out T> {
    object Idle : RemoteStatus<Nothing>()

    object Loading : RemoteStatus<Nothing>()

    class Success<T>(val data: T) : RemoteStatus<T>()

    class Error(val message: String?) : RemoteStatus<Nothing>()
}
