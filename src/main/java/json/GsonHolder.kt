package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.time.LocalDate

/**
 * The one Gson instance the app serializes with. Dates (`LocalDate`) are written as ISO strings,
 * e.g. "2024-03-01".
 */
object GsonHolder {
    @JvmField
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter().nullSafe())
        .create()

    fun gson(): Gson = gson

    fun getGson(): Gson = gson

    private class LocalDateAdapter : TypeAdapter<LocalDate>() {
        override fun write(out: JsonWriter, value: LocalDate) {
            out.value(value.toString())
        }

        override fun read(reader: JsonReader): LocalDate = LocalDate.parse(reader.nextString())
    }
}
