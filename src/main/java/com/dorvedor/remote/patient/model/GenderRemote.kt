package com.dorvedor.remote.patient.model

/** The patient's gender as the server names it; UNKNOWN when not given. */
enum class GenderRemote {
    MALE,
    FEMALE,
    UNKNOWN
}
