package com.dorvedor.mon.data.objects

import util.AgeDateRules
import java.time.LocalDate

/** The earliest date of birth the forms accept. */
val minDateOfBirth: LocalDate = LocalDate.of(1900, 1, 1)

/** True when date is no earlier than minDateOfBirth and its holder is at least ageLimit years old. */
fun validateDateOfBirth(date: LocalDate, ageLimit: Int): Boolean =
    !date.isBefore(minDateOfBirth) && !date.isAfter(AgeDateRules.dateForAge(ageLimit))
