/*
 * Wraps any Throwable in the public UnknownError. Its details hold a fixed support message, the
 * throwable's toString and its stack trace with one frame per line, and the original throwable is
 * attached to the error.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.Error
import com.zalmeza.android.fpjs_pro.UnknownError

internal object InternalErrorFactory {
    @JvmStatic
    fun toError(e: Throwable): Error {
        val error: Error = UnknownError(
            details = buildString {
                appendLine("Internal unexpected error occurred. Please contact support.")
                appendLine(e.toString())
                appendLine(RandomSource.stackTraceString(e))
            },
        )
        error.throwable = e
        return error
    }
}
