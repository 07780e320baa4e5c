package com.dorvedor.remote.patient.model

/** What the server adds about a patient's account. */
object AdditionalInfo {
    /** A piece of equipment the patient has not entered yet. */
    enum class MissingEquipmentType { MACHINE, MASK }
}
