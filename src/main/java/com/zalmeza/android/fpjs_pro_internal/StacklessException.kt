/*
 * A single shared exception whose fillInStackTrace returns itself, so no stack trace is ever
 * recorded.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StacklessException : Exception() {
    override fun fillInStackTrace(): Throwable {
        return this
    }
}
