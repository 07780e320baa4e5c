package requests

import android.os.Handler
import android.os.Looper
import com.dorvedor.backend.SignInResult
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.common.response.RMONResponse
import com.dorvedor.mon.data.objects.GenericServerResponse
import java.util.concurrent.Executors

/**
 * A call to the server. It runs off the main thread; its listener gets the answer on the main
 * thread.
 */
abstract class Request<T>(private val listener: Listener<T>) {
    fun interface Listener<T> {
        fun onResponse(response: T)
    }

    abstract fun perform(): T

    fun deliver(response: T) = listener.onResponse(response)
}

class RequestQueue {
    private val executor = Executors.newSingleThreadExecutor()
    private val mainThread = Handler(Looper.getMainLooper())

    fun <T> add(request: Request<T>) {
        executor.execute {
            val response = request.perform()
            mainThread.post { request.deliver(response) }
        }
    }
}

class RequestManager {
    val queue = RequestQueue()
}

/**
 * The app's connection to the sign-in service.
 */
object ServiceContext {
    private val requestManager = RequestManager()

    fun requestManager() = requestManager

    /** Turns the service's answer into the app's response: success, or the error and its code. */
    fun toResponse(result: SignInResult): RMONResponse<GenericServerResponse> {
        val content = GenericServerResponse(result.code, result.mfaToken, result.destination)
        return if (result.code == SignInResult.OK || result.code == SignInResult.CODE_SENT) {
            RMONResponse.successResponse(content)
        } else {
            RMONResponse.errorResponse(401, result.code, result.code, content)
        }
    }
}

class ResendPasscodeRequest(
    private val mfaToken: String,
    private val username: String,
    private val serviceContext: ServiceContext,
    listener: Listener<RMONResponse<GenericServerResponse>>
) : Request<RMONResponse<GenericServerResponse>>(listener) {
    override fun perform() = serviceContext.toResponse(SignInService.resendPasscode(mfaToken, username))
}
