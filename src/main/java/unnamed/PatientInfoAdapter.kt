/*
 * Converts a GraphQL patient object to and from JSON-style reader and writer calls. Reading
 * collects five fields in whatever order the reader reports them. Writing always emits them in
 * fixed order. Only name is required; the other four may stay null.
 */
package unnamed

import com.apollographql.apollo.api.f
import com.dorvedor.mon.apollo.GetPatientInfoQuery

object PatientInfoAdapter : df<GetPatientInfoQuery.Patient> {
    /**
     * Positions matter: the when below maps q1 results 0 to 4 onto these names in this order, so
     * reordering the list means reordering the branches.
     */
    val REQUIRED_FIELDS = listOf("name", "phoneNumber", "email", "websiteUrl", "imageUrl")

    override fun d(reader: or8, customScalarAdapters: f): GetPatientInfoQuery.Patient {
        var name: String? = null
        var phoneNumber: String? = null
        var email: String? = null
        var websiteUrl: String? = null
        var imageUrl: String? = null

        loop@ while (true) {
            // A field reported twice keeps the last value read, and any result outside 0 to 4 ends
            // the loop.
            when (reader.q1(REQUIRED_FIELDS)) {
                0 -> name = ff.a.d(reader, customScalarAdapters) as String
                1 -> phoneNumber = ff.f.d(reader, customScalarAdapters)
                2 -> email = ff.f.d(reader, customScalarAdapters)
                3 -> websiteUrl = ff.f.d(reader, customScalarAdapters)
                4 -> imageUrl = ff.f.d(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        return GetPatientInfoQuery.Patient(
            name = name ?: jl0.d(reader, "name"),
            phoneNumber = phoneNumber,
            email = email,
            websiteUrl = websiteUrl,
            imageUrl = imageUrl
        )
    }

    override fun a(writer: cs8, customScalarAdapters: f, value: GetPatientInfoQuery.Patient) {
        // Every field name is written, even when an optional value is null.
        writer.u0("name")
        ff.a.a(writer, customScalarAdapters, value.name)
        writer.u0("phoneNumber")
        ff.f.a(writer, customScalarAdapters, value.phoneNumber)
        writer.u0("email")
        ff.f.a(writer, customScalarAdapters, value.email)
        writer.u0("websiteUrl")
        ff.f.a(writer, customScalarAdapters, value.websiteUrl)
        writer.u0("imageUrl")
        ff.f.a(writer, customScalarAdapters, value.imageUrl)
    }
}
