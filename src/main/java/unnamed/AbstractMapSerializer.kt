/*
 * Writes a map as a flat run of alternating key and value elements. Reads it back one key-value
 * pair at a time into a mutable builder map.
 */
package unnamed

abstract class AbstractMapSerializer<Key, Value, Collection, Builder : MutableMap<Key, Value>>(
    val keySerializer: px8<Key>,
    val valueSerializer: px8<Value>
) : g4(0) {

    override fun a(encoder: wwe, value: Collection) {
        h(value)
        val iterator = g(value)
        // Each entry uses two consecutive indices, so {a=1, b=2} is written as a at 0, 1 at 1, b
        // at 2 and 2 at 3.
        var index = 0
        while (iterator.hasNext()) {
            val (key, mapValue) = iterator.next()
            encoder.k(d(), index++, keySerializer, key)
            encoder.k(d(), index++, valueSerializer, mapValue)
        }
    }

    override fun m(decoder: uwe, i: Int, value: Builder) {
        val key = decoder.k(d(), keySerializer)
        val valueIndex = i + 1
        val checkIndex = decoder.e(d())
        // The value must sit at the index right after its key; otherwise require throws
        // IllegalArgumentException.
        require(checkIndex == valueIndex) { "Value must follow key in a map, index for key: $i, returned index for value: $checkIndex" }
        val value2: Value = if (value.containsKey(key) && valueSerializer.d().f() !is lcd) {
            m1a.e(key, value)
            decoder.k(d(), valueSerializer)
        } else {
            decoder.k(d(), valueSerializer)
        }
        // A repeated key replaces the value stored earlier.
        value.put(key, value2)
    }
}
