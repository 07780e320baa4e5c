/*
 * Signals a failed model mapping, naming only the offending object's simple class name.
 */
package com.dorvedor.mon.data.graphql

internal class PresentationModelMapperException(
    offender: Any
) : RuntimeException(
    "Error mapping appsync model: " + offender.javaClass.simpleName
)
