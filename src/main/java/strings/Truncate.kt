package strings

/** The text cut to at most maxLength characters. */
fun truncate(maxLength: Int, text: String): String = text.take(maxLength)
