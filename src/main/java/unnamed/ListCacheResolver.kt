/*
 * Resolves cached fields. Key arguments produce a list cache key; otherwise the field's value is
 * read from the record.
 */
package unnamed

import com.apollographql.apollo.exception.CacheMissException

object ListCacheResolver : CacheResolver {
    override fun resolve(
        resolver: com.apollographql.apollo.api.d,
        field: com.apollographql.apollo.api.h.b,
        record: Map<String, Any?>,
        parent: String,
    ): Any? {
        val ids = resolver.a(field, KeyArgumentFilter()).values.map { it.toString() }

        return if (ids.isNotEmpty()) {
            CacheKey(resolver.b.H0().F, ids)
        } else {
            val key = resolver.c(field)
            // A field absent from the record throws a cache miss naming the parent and key, while
            // a stored null is returned as null.
            if (!record.containsKey(key)) {
                throw CacheMissException(parent, key)
            }
            record[key]
        }
    }
}
