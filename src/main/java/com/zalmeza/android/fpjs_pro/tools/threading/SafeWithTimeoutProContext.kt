package com.zalmeza.android.fpjs_pro.tools.threading

import java.util.concurrent.TimeoutException

/**
 * Handed to a block run under a time limit. The block calls checkTimeout between its steps, and
 * the call throws once the limit has passed or the run was cancelled, so work left over after a
 * timeout stops there.
 */
class SafeWithTimeoutProContext(private val deadlineMillis: Long) {

    @Volatile
    private var cancelled = false

    fun cancel() {
        cancelled = true
    }

    fun checkTimeout() {
        if (cancelled || System.currentTimeMillis() > deadlineMillis) {
            throw TimeoutException()
        }
    }

    fun ensureNotTimedOut() = checkTimeout()

    fun checkpoint() = checkTimeout()
}
