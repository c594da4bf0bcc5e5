/*
 * Sorts any request failure into one exception type: from wraps a failure by kind, isUnauthorized
 * spots a 401, and errorMessage pulls the server's message out of an HTTP error body.
 */
package com.ralvevex.app13401.component.network

import com.google.gson.JsonParser
import retrofit2.HttpException
import java.io.IOException

/**
 * A failed request, by kind: HTTP (the server answered with an error status), NETWORK (no answer:
 * connection or timeout) or UNEXPECTED (anything else, such as a body that could not be read).
 */
class RetrofitException(
    message: String?,
    val kind: Kind,
    val code: Int?,
    val errorBody: String?,
    cause: Throwable?
) : RuntimeException(message, cause) {

    enum class Kind { NETWORK, HTTP, UNEXPECTED }

    /**
     * The server's own message for an HTTP error: the "message" field of a JSON error body, else
     * the body text; otherwise the exception's message.
     */
    val errorMessage: String?
        get() = serverMessage() ?: message

    /**
     * True only for an HTTP response with status 401; network and unexpected failures never count.
     */
    fun isUnauthorized(): Boolean = kind == Kind.HTTP && code == HTTP_UNAUTHORIZED

    private fun serverMessage(): String? {
        // No body, or a blank one, gives null, so errorMessage falls back to the exception's
        // message.
        val body = errorBody?.takeIf { it.isNotBlank() } ?: return null
        return try {
            val json = JsonParser.parseString(body)
            if (json.isJsonObject) {
                // The key is matched without regard to case: {"Message":"Bad token"} gives Bad
                // token, and an object without such a string field gives null.
                json.asJsonObject.entrySet()
                    .firstOrNull { it.key.equals("message", ignoreCase = true) && it.value.isJsonPrimitive }
                    ?.value?.asString
            } else if (json.isJsonPrimitive) json.asString else body
        } catch (e: RuntimeException) {
            // A body that is not valid JSON is returned as it is.
            body
        }
    }

    companion object {
        const val HTTP_UNAUTHORIZED = 401

        /**
         * An existing RetrofitException passes through unchanged, so repeated calls do not nest
         * it.
         */
        fun from(throwable: Throwable): RetrofitException = when (throwable) {
            is RetrofitException -> throwable
            is HttpException -> RetrofitException(
                "${throwable.code()} ${throwable.message()}", Kind.HTTP, throwable.code(),
                throwable.response()?.errorBody()?.string(), throwable
            )
            is IOException -> RetrofitException(throwable.message, Kind.NETWORK, null, null, throwable)
            else -> RetrofitException(throwable.message, Kind.UNEXPECTED, null, null, throwable)
        }
    }
}
