package com.zalmeza.android.fpjs_pro_internal

/**
 * Container for storing some value with creation timestamp
 *
 * @param value
 * some value
 * @param timestamp
 * creation time as given by [System.nanoTime]
 */
class TimedValue(@JvmField val value: RequestStage, private val timestamp: Long) {

    /**
     * Get elapsed time from [TimedValue] creation
     *
     * @return
     * elapsed time in millis
     */
    fun elapsedMillis(): Long {
        // Integer division truncates, so 1_999_999 ns reports 1 ms. The timestamp must come from
        // nanoTime.
        return (System.nanoTime() - timestamp) / 1_000_000
    }

    private companion object
}
