package keypath

/**
 * Reads and writes values in nested maps by key path: names joined by dots ("FGState.Ramp").
 */
object KeyPathUtil {
    private const val REFERENCE = "$"

    /** The value at the key path; null when a step is missing or not a map. */
    fun lookup(keyPath: String, state: Map<String, Any?>): Any? =
        keyPath.split('.').fold(state as Any?) { node, key -> (node as? Map<*, *>)?.get(key) }

    /** A rule's operand: "$key.path" stands for the state's value there, anything else for itself. */
    fun resolve(value: Any?, state: Map<String, Any?>): Any? =
        if (value is String && value.startsWith(REFERENCE)) lookup(value.removePrefix(REFERENCE), state) else value

    /** Writes the value at the key path, making the maps on the way that are missing. */
    fun assign(state: MutableMap<String, Any?>, keyPath: String, value: Any?) {
        val keys = keyPath.split('.')
        @Suppress("UNCHECKED_CAST")
        val parent = keys.dropLast(1).fold(state) { node, key ->
            (node[key] as? MutableMap<String, Any?>) ?: mutableMapOf<String, Any?>().also { node[key] = it }
        }
        parent[keys.last()] = value
    }
}
