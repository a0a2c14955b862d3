/*
 * Turns an ApiResponse into either a SuccessResult or a FailureInput that wraps an SDK Error.
 * buildResponse checks the raw error body first, then the parsed error and response. For failures
 * it pulls a message out of a JSON body and passes the error through enrichError. When a
 * RequestFunction is given, enrichError rebuilds the error with diagnostic text and copies the
 * original's fields onto it. An exception while parsing or enriching falls back to a null message
 * or the unenriched error.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.Error
import com.zalmeza.android.fpjs_pro.NetworkError
import com.zalmeza.android.fpjs_pro.ResponseParseError
import com.zalmeza.android.fpjs_pro.UnknownError
import org.json.JSONObject

internal object ApiResponseParser {

    /**
     * The range is inclusive, so 503 and 599 count as retryable but 600 does not.
     */
    private val serverErrorRange = IntRange(500, 599)

    fun buildResponse(
        apiResponse: ApiResponse,
        requestFunction: SdkDiagnostics.RequestFunction?,
    ): Any {
        val rawResponse = apiResponse.getErrorResponse()
        // A missing body, or an empty one with a timeout, rate-limit or server status, counts as a network failure
        if (rawResponse == null || (rawResponse.isEmpty() && isRetryableStatus(apiResponse.getCode()))) {
            // Uses requestFunction's text when a function is given, otherwise the plain "Network
            // error." string.
            val networkError = NetworkError(
                requestFunction?.invoke("Network error.", "NE", null, emptyList()) ?: "Network error."
            )
            networkError.hasSdkDiagnostics = true
            networkError.throwable = apiResponse.getException()
            networkError.statusCode = apiResponse.getCode()
            return FailureInput(networkError)
        }

        val error = apiResponse.getError()
        val parsedResponse = apiResponse.getResponse()

        // A non-null error wins even if a parsed response exists; with neither, an UnknownError is
        // built.
        if (error != null || parsedResponse == null) {
            val baseError = apiResponse.getError() ?: UnknownError()
            val responseMessage = parseErrorMessage(rawResponse)
            return FailureInput(enrichError(baseError, requestFunction, responseMessage))
        }

        return SuccessResult(parsedResponse)
    }

    /**
     * A UTF-8 body such as {"error":{"message":"Bad key"}} gives "Bad key"; malformed JSON, a
     * missing error object or an empty message gives null.
     */
    private fun parseErrorMessage(rawResponse: ByteArray): String? {
        return runCatching {
            val json = JSONObject(String(rawResponse, Charsets.UTF_8))
            val errorObj = json.optJSONObject("error")
            errorObj?.optString("message")?.takeIf { it.isNotEmpty() }
        }.getOrNull()
    }

    private fun isRetryableStatus(statusCode: Int?): Boolean {
        // A null status is never retryable, so an empty body with no code goes on to the error and
        // response checks.
        if (statusCode == null) {
            return false
        }
        return statusCode == 408 ||
                statusCode == 429 ||
                serverErrorRange.contains(statusCode)
    }

    private fun enrichError(
        error: Error,
        requestFunction: SdkDiagnostics.RequestFunction?,
        responseMessage: String?
    ): Error {
        // Without a diagnostics function the error is returned as it is.
        if (requestFunction == null) {
            return error
        }

        return runCatching {
            val message = error.message
            val attributes = DiagnosticMessageBuilder.buildErrorAttributes(
                message,
                error.requestId,
                responseMessage,
                error.description,
            )

            val codeString = message?.let { DiagnosticMessageBuilder.toUpperSnakeCase(it) }
            // Each kind passes its own code to requestFunction: "UE", "RCP" or "SE". For any other
            // kind with a null message, mappedError is null.
            val mappedError = when (error) {
                is UnknownError -> UnknownError(
                    error.requestId,
                    requestFunction.invoke(
                        error.description,
                        "UE",
                        codeString,
                        attributes
                    ),
                )
                is ResponseParseError -> ResponseParseError(
                    error.requestId,
                    requestFunction.invoke(
                        error.description,
                        "RCP",
                        null,
                        attributes
                    ),
                )
                else -> message?.let { errorMessage ->
                    ErrorMapper().map(
                        errorMessage,
                        error.description,
                        error.requestId
                    ) { category ->
                        requestFunction.invoke(category, "SE", codeString, attributes)
                    }
                }
            }

            // The rebuilt error takes the original's message, status, details and throwable. A
            // null mappedError or any thrown exception returns the original error.
            mappedError?.also { target ->
                target.message = error.message
                target.statusCode = error.statusCode
                target.details = error.details
                target.throwable = error.throwable
                target.hasSdkDiagnostics = true
            } ?: error
        }.getOrElse { error }
    }
}
