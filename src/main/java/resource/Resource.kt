package resource

/** The state of a requested value: loading, its data, or the error the server gave. */
sealed class Resource<out T> {
    object Idle : Resource<Nothing>()

    object Loading : Resource<Nothing>()

    class Success<T>(val data: T) : Resource<T>()

    class Error(val title: String?, val message: String?) : Resource<Nothing>() {
        constructor(message: String) : this(null, message)
    }
}
