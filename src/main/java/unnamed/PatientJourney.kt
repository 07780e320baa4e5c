/*
 * Patient journeys: two therapy kinds and a pre-therapy diagnostic path.
 */
package unnamed

enum class PatientJourney {
    THERAPY_PAP, THERAPY_RC, PRE_THERAPY_DIAGNOSTIC
}
