package com.dorvedor.remote.patient.model

/** The kind of a therapy machine: a PAP machine or a respiratory care (RC) one. */
enum class FgSubtype { PAP, RC, UNKNOWN }
