package analytics

/**
 * An error reported to analytics by its number.
 */
interface NumberError {
    val number: Int
}
