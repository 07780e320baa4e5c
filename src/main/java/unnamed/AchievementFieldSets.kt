/*
 * Builds nested GraphQL field lists with Apollo: getPatientWrapper selects achievements, which
 * selects id, name, description, imageUrl and earnedDate. Each child list is passed as the last
 * argument of its parent's entry.
 */
package unnamed

import com.apollographql.apollo.api.d
import com.apollographql.apollo.api.e

object AchievementFieldSets {

    @JvmField
    val baseFields: List<mp2> = bl2.h(
        d("id", e.b(StringScalarType.type), null, sb5.a, sb5.a, sb5.a),
        d("name", lp2(StringScalarType.type), null, sb5.a, sb5.a, sb5.a),
        d("description", StringScalarType.type, null, sb5.a, sb5.a, sb5.a),
        d("imageUrl", StringScalarType.type, null, sb5.a, sb5.a, sb5.a),
        d("earnedDate", DateScalarType.type, null, sb5.a, sb5.a, sb5.a)
    )

    /**
     * Must stay below baseFields, because object properties initialise top-down and an earlier
     * position would read baseFields as null.
     */
    @JvmField
    val achievementFields: List<mp2> = bl2.g(
        d("achievements", lp2(jp2(e.b(AchievementObjectType.type))), null, sb5.a, sb5.a, baseFields)
    )

    @JvmField
    val patientFields: List<mp2> = bl2.g(
        d("getPatientWrapper", ObjectTypes.patientWrapper, null, sb5.a, sb5.a, achievementFields)
    )
}
