package response

/** The answer to a write sent to the server: done, or the server's error. */
sealed class Response<out T> {
    class Success<T>(val data: T) : Response<T>()

    class Error(val code: Int, val message: String) : Response<Nothing>()
}
