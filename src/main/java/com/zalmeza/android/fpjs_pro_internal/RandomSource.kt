/*
 * Abstract holder of two static helpers. One renders a throwable's stack trace as
 * newline-separated frames. The other returns a max-heap value refreshed only on a fixed call
 * cadence, using its own counter and cache, separate from those in AudioModeProvider.Outcome.
 */
package com.zalmeza.android.fpjs_pro_internal

internal abstract class RandomSource {

    companion object {
        @JvmField
        var callCount = 0

        @JvmField
        var cachedMaxMemory = 0

        @JvmStatic
        fun stackTraceString(e: Throwable): String =
            (runCatching { e.stackTrace }.getOrNull() ?: emptyArray())
                .filterNotNull()
                .joinToString("\n", transform = StackTraceLineFormatter)

        // Re-reads the max heap size only once every 5345752 calls
        @JvmStatic
        fun maxMemory(): Int {
            val count = callCount
            // Only calls whose count is a multiple of 5345752, starting with the first, re-read
            // the runtime.
            val remainder = count % 5345752
            callCount = count + 1
            if (remainder != 0) return cachedMaxMemory
            cachedMaxMemory = Runtime.getRuntime().maxMemory().toInt()
            return cachedMaxMemory
        }
    }
}
