package viewstate

/** The state of a screen's data: loading the first time, refreshing, loaded, or failed. */
sealed class ViewState {
    object Loading : ViewState()

    object Refreshing : ViewState()

    object Loaded : ViewState()

    class Failed(val message: String) : ViewState()
}

/** The state of a request: running or not, and the server's error once it failed. */
class ProgressViewState(val isLoading: Boolean, val response: Response? = null) {
    class Response(val errorCode: Int, val message: String)
}
