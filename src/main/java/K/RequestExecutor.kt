package K

import Zd.RemoteStatus

/** A server call that reports its state. */
fun interface RemoteRequest<T> {
    suspend fun execute(): RemoteStatus<T>
}

/** Runs server calls; a call that throws reports an error. */
object RequestExecutor {
    class Outcome(val isSuccessful: Boolean, val message: String?)

    class Execution<T>(val data: RemoteStatus<T>) {
        val isSuccess: Boolean
            get() = data is RemoteStatus.Success

        val result: Outcome
            get() = Outcome(isSuccess, (data as? RemoteStatus.Error)?.message)
    }

    suspend fun <T> execute(request: RemoteRequest<T>): Execution<T> = Execution(
        try {
            request.execute()
        } catch (e: Exception) {
            RemoteStatus.Error(e.message)
        }
    )
}
