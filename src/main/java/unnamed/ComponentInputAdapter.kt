/*
 * Writes a ComponentInput as input fields. componentType always goes out as its rawValue, while
 * replacedDate and recurrenceDays are written (with adapters ff.f and ff.h) only when their m
 * value is m.b. d refuses to read this type and always throws.
 */
package unnamed

import com.apollographql.apollo.api.f
import com.apollographql.apollo.api.m

object ComponentInputAdapter : df<ComponentInput> {
    override fun a(s: cs8, scalarAdapters: f, customInput: ComponentInput) {
        val writer: cs8 = s
        val input: ComponentInput = customInput

        val recurrenceDays: m<Int> = input.recurrenceDays
        val recurrenceDays2: m<Int> = recurrenceDays
        writer.u0("componentType")
        writer.M0(input.componentType.rawValue)
        val value: m<String> = input.replacedDate
        if (value is m.b) {
            writer.u0("replacedDate")
            ff.a(ff.f).a(writer, scalarAdapters, value)
        }
        if (recurrenceDays2 is m.b) {
            writer.u0("recurrenceDays")
            ff.a(ff.h).a(writer, scalarAdapters, recurrenceDays2)
        }
    }

    override fun d(reader: or8, scalarAdapters: f): ComponentInput {
        throw hf.a(reader, scalarAdapters, "Input type used in output position")
    }
}
