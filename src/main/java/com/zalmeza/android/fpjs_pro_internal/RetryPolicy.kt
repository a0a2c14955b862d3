/*
 * Tracks a start time and a deadline taken from ClockSource. If the clock or the timeout is null,
 * there is no deadline, so remaining is null and isNegative is false.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * Holds a start time and the deadline derived from it and a timeout.
 */
internal class RetryPolicy private constructor(private val startTime: Long?, private val deadline: Long?) {

    /**
     * Without a deadline this is false. For example, with start 1000 and timeout 500 the deadline
     * is 1500, so at time 1600 remaining is -100 and this returns true.
     */
    fun isNegative(): Boolean {
        val r = remaining() ?: return false
        return r < 0
    }

    fun remaining(): Long? {
        return deadline?.let { deadline ->
            now()?.let { t -> deadline - t }
        }
    }

    companion object {

        internal fun fromInteger(timeoutMs: Int?): RetryPolicy {
            return create(
                timeoutMs = timeoutMs?.toLong(),
                start = now()
            )
        }

        private fun create(timeoutMs: Long?, start: Long?): RetryPolicy {
            // The deadline is timeout plus start and is null if either is null.
            val deadline: Long? = if (start == null || timeoutMs == null) null else timeoutMs + start
            return RetryPolicy(start, deadline)
        }

        private fun now() = ClockSource.currentTime()
    }
}
