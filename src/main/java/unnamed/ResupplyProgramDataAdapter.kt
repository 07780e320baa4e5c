/*
 * Reads and writes the resupply query's data object, whose only field is resupplyProgram. Non-null
 * values are handed to the program adapter.
 */
package unnamed

import com.apollographql.apollo.api.f
import com.dorvedor.mon.apollo.GetSnapResupplyQuery

object ResupplyProgramDataAdapter : JsonAdapter<GetSnapResupplyQuery.Data> {
    val RESPONSE_NAMES = listOf("resupplyProgram")

    override fun fromJson(reader: JsonReader, customScalarAdapters: f): GetSnapResupplyQuery.Data {
        var _resupplyProgram: ResupplyProgram? = null
        while (true) {
            // Index 0 means resupplyProgram; any other result ends the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                // An explicit JSON null is consumed and stored as null; a field that never appears
                // also leaves the value null.
                0 -> _resupplyProgram = if (reader.peek() == JsonReader.Token.NULL) {
                    reader.nextNull()
                    null
                } else {
                    ResupplyProgramAdapter.fromJson(reader, customScalarAdapters)
                }
                else -> break
            }
        }

        return GetSnapResupplyQuery.Data(_resupplyProgram)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: f, value: GetSnapResupplyQuery.Data) {
        // The name is always written, and a null program is written as a JSON null rather than
        // left out.
        writer.name("resupplyProgram")
        val resupplyProgram = value.resupplyProgram
        if (resupplyProgram == null) {
            writer.nullValue()
        } else {
            ResupplyProgramAdapter.toJson(writer, customScalarAdapters, resupplyProgram)
        }
    }
}
