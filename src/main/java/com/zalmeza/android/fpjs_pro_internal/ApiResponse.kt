/*
 * Parses the body once, in init, so at most one of error and response is set, and a null or empty
 * body leaves both null. The getters hand the raw body, status code, exception and parsed result
 * on to ApiResponseParser.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.Error
import com.zalmeza.android.fpjs_pro.ResponseParseError
import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse
import org.json.JSONObject

/**
 * A server answer read from its raw body: {"requestId", "visitorId"} is a response,
 * {"requestId", "error": {"code", "message"}} a server error, and a body that is not such JSON a
 * [ResponseParseError].
 */
internal class ApiResponse(
    private val body: ByteArray?,
    private val code: Int?,
    private val exception: Throwable?,
) {
    private var error: Error? = null
    private var response: ZalmeZaProResponse? = null

    init {
        if (body != null && body.isNotEmpty()) {
            try {
                val json = JSONObject(String(body, Charsets.UTF_8))
                val requestId = json.getString("requestId")
                val errorJson = json.optJSONObject("error")
                if (errorJson != null) {
                    error = Error(requestId, errorJson.optString("message")).also {
                        // The server's error code is kept in message, which ApiResponseParser maps
                        // to an error kind; a missing code throws and ends as ResponseParseError.
                        it.message = errorJson.getString("code")
                    }
                } else {
                    response = ZalmeZaProResponse(requestId, json.getString("visitorId"), json)
                }
            } catch (e: Exception) {
                // Invalid JSON or a missing requestId or visitorId lands here, and the exception
                // is kept as throwable.
                error = ResponseParseError(null, "Could not parse the response.").also { it.throwable = e }
            }
        }
    }

    fun getErrorResponse(): ByteArray? = body

    fun getCode(): Int? = code

    fun getException(): Throwable? = exception

    fun getError(): Error? = error

    fun getResponse(): ZalmeZaProResponse? = response
}
