package json

import com.google.gson.Gson

/**
 * The one Gson instance the app serializes with.
 */
object GsonHolder {
    @JvmField
    val gson: Gson = Gson()

    fun gson(): Gson = gson

    fun getGson(): Gson = gson
}
