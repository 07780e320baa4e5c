package util

import java.time.LocalDate

object AgeDateRules {
    /** The latest birth date of someone who is at least age years old today. */
    fun dateForAge(age: Int): LocalDate = LocalDate.now().minusYears(age.toLong())
}
