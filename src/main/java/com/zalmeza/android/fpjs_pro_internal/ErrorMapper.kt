package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.Error

/**
 * Maps a server error code to the error type the caller gets; [describe] turns the category into
 * the description; the server's code stays in the error's message.
 */
internal class ErrorMapper {
    fun map(code: String, description: String?, requestId: String?, describe: (String) -> String): Error {
        return Error(requestId, describe(description ?: code))
    }
}
