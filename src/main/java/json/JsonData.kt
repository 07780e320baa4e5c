package json

/**
 * A model that writes itself as JSON.
 */
interface JsonData {
    fun toJson(): String
}
