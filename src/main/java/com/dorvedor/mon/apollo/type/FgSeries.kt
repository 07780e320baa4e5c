package com.dorvedor.mon.apollo.type

/** The series of a patient's therapy machine, as the server names it. */
enum class FgSeries {
    air11,
    unknown
}
