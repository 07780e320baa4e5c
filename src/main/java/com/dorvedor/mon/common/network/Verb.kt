package com.dorvedor.mon.common.network

/**
 * The HTTP method of a network request.
 */
enum class Verb {
    GET,
    POST,
    PUT,
    DELETE
}
