package maps

/** A copy of the map whose nested maps and lists are copies too. */
fun MutableMap<String, Any?>.deepCopy(): MutableMap<String, Any?> =
    mapValuesTo(LinkedHashMap()) { (_, value) -> copyOf(value) }

private fun copyOf(value: Any?): Any? = when (value) {
    is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { (key, item) -> key.toString() to copyOf(item) }
    is List<*> -> value.map(::copyOf).toMutableList()
    else -> value
}
