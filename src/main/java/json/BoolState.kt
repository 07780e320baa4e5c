/*
 * Maps a JSON yes/no value to TRUE or FALSE and back, through the Gson adapter the annotation
 * attaches. Writing emits a bare JSON boolean, or null for a null value. toJson goes through the
 * shared GsonHolder instance, so TRUE.toJson() gives true.
 */
package json

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * A yes/no state that travels as a JSON boolean (a device answers `true` or `false`).
 */
@JsonAdapter(BoolState.Adapter::class)
enum class BoolState : JsonData {
    TRUE,
    FALSE;

    fun toBoolean(): Boolean = this == TRUE

    override fun toJson(): String = GsonHolder.gson.toJson(this)

    class Adapter : TypeAdapter<BoolState>() {
        override fun write(out: JsonWriter, value: BoolState?) {
            if (value == null) out.nullValue() else out.value(value.toBoolean())
        }

        override fun read(reader: JsonReader): BoolState? {
            // Besides booleans, any token is read as a string: "True" gives TRUE, but "yes" or the
            // number 1 give FALSE.
            val value = when (reader.peek()) {
                // The null token is consumed before returning, so the reader moves past it.
                JsonToken.NULL -> return null.also { reader.nextNull() }
                JsonToken.BOOLEAN -> reader.nextBoolean()
                else -> reader.nextString().toBoolean()
            }
            return if (value) TRUE else FALSE
        }
    }
}
