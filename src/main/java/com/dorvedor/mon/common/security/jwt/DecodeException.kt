package com.dorvedor.mon.common.security.jwt

/**
 * This exception is thrown when the decoding of a JWT failed.
 */
class DecodeException : RuntimeException {
    constructor(message: String) : super(message)
    /**
     * Keeps the underlying failure as the cause.
     */
    constructor(message: String, cause: Throwable) : super(message, cause)
}
