package json

import com.google.gson.Gson

/**
 * The one Gson instance the app serializes with.
 */
object GsonHolder {
    val gson: Gson = Gson()
}
