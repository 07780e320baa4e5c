/*
 * Fetches the values of a set of setting keys from the connected device over an RPC client and
 * returns them as a Result holding a map. The suspending call first checks for a connected device.
 * It then launches work on the repository's dispatcher, which packs a JSON request and the device
 * type into a bundle and enqueues a GET_FG_SETTINGS call. The response callback resumes the
 * suspended caller with a success or a failure.
 */
package unnamed

import android.os.Bundle
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class AccessorySettingsLoader(
    private val repository: MyOptionsRepository,
    private val keys: Set<String>
) {

    suspend fun getAccessorySettings(scope: CoroutineScope): Result<Map<*, *>> {
        val radClient = repository.rpcClient.connectedDevice
        // The device type is fixed here and goes into both the JSON request and the bundle.
        val deviceType = DeviceType.AIRSENSE_11
        // Without a connected device this returns a failure at once, before any coroutine is
        // launched.
        if (radClient == null) {
            return Result.failure(
                IllegalStateException("Must be connected to a device to get accessory settings")
            )
        }
        val set = keys
        // The caller stays suspended until the callback resumes the continuation, or until the
        // caller is cancelled.
        return suspendCancellableCoroutine { cont ->
            scope.launch(repository.dispatcher) {
                val client = repository.rpcClient
                val deviceId = radClient.deviceId()
                // Each key in the set is passed as its own vararg argument, so an empty set gives
                // a request with no key arguments.
                val request: RpcRequest = GetSettingsRequest(deviceType, *set.toTypedArray())
                val bundle = Bundle()
                bundle.putString("KEY_RPC_JSON", request.toJson())
                bundle.putString("RAD_DEVICE_TYPE", deviceType.name)
                client.enqueue(
                    RpcCall(
                        RpcCommand.GET_FG_SETTINGS,
                        deviceId,
                        bundle,
                        object : ResponseCallback {
                            override fun onResponse(responseWrapper: RpcResponse) {
                                // There are three outcomes: a deserialized response becomes a map,
                                // a null deserialization becomes an IllegalStateException, and an
                                // unsuccessful response becomes an IOException carrying its error
                                // message.
                                if (responseWrapper.isSuccessful()) {
                                    val stringResponse = ResponseDeserializer.deserialize(responseWrapper, GetResponse::class.java)
                                    if (stringResponse != null) {
                                        ContinuationUtils.resumeSafely(cont, Result.success(GetResponseMaps.toMap(stringResponse)))
                                    } else {
                                        val exception = IllegalStateException("Unable to deserialize GET_FG_SETTINGS response to GetResponse")
                                        ContinuationUtils.resumeSafely(cont, Result.failure(exception))
                                    }
                                } else {
                                    val exception = IOException(responseWrapper.errorMessage())
                                    ContinuationUtils.resumeSafely(cont, Result.failure(exception))
                                }
                            }
                        }
                    )
                )
            }
        }
    }
}
