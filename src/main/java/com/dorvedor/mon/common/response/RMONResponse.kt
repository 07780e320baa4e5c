/*
 * Holds the outcome of a remote call: a success flag, numeric and string error codes, a message
 * and optional typed content. The companion factories build a success, a failure, or a copy of
 * another response's status around new content.
 */
package com.dorvedor.mon.common.response

import json.JsonData

import java.util.Objects

open class RMONResponse<T : JsonData?>(
    var isSuccessful: Boolean,
    var errorCode: Int,
    var stringErrorCode: String,
    var errorMessage: String,
    var content: T?
) {
    /**
     * equals and hashCode both leave out stringErrorCode, so two responses that differ only there
     * compare equal. Keep the two methods in step when fields change.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RMONResponse<*>) {
            return false
        }
        return isSuccessful == other.isSuccessful && errorCode == other.errorCode &&
            errorMessage == other.errorMessage && content == other.content
    }

    override fun hashCode(): Int {
        return Objects.hash(isSuccessful, errorCode, errorMessage, content)
    }

    override fun toString(): String {
        return "RMONResponse(successful=$isSuccessful, errorCode=$errorCode, stringErrorCode=$stringErrorCode, " +
            "errorMessage=$errorMessage, content=$content)"
    }

    companion object {
        // Success: successful response carrying the given data
        @JvmStatic
        fun <T : JsonData> successResponse(data: T?): RMONResponse<T> {
            return RMONResponse(true, 0, "", "", data)
        }

        // Error: failed response with error codes and message
        @JvmStatic
        fun <T : JsonData> errorResponse(
            errorCode: Int,
            stringErrorCode: String,
            message: String,
            data: T?
        ): RMONResponse<T> {
            return RMONResponse(false, errorCode, stringErrorCode, message, data)
        }

        // Combine: status of the given response with new content
        @JvmStatic
        fun <T : JsonData> fromResponseWithContent(response: RMONResponse<*>?, data: T?): RMONResponse<T> {
            // A null response gives a failed result with code 0 and empty strings, and only the
            // content comes from data. For example, null with data D gives (false, 0, "", "", D).
            return RMONResponse(
                response?.isSuccessful == true,
                response?.errorCode ?: 0,
                response?.stringErrorCode ?: "",
                response?.errorMessage ?: "",
                data
            )
        }
    }
}
