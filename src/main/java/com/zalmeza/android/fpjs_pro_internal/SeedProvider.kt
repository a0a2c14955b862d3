/*
 * Maps a string to a number in a range. The first byte of the key's digest, taken modulo the range
 * size, is added to the range start. The companion also holds a cached elapsed-time value.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.SystemClock
import java.security.MessageDigest

class SeedProvider internal constructor(
    private val range: IntRange,
    private val key: String
) : () -> Int {
    override fun invoke(): Int {
        // An empty range throws IllegalArgumentException, which stops the size computation below
        // from dividing by zero.
        require(range.isEmpty().not())

        // The first digest byte is signed (-128 to 127), and mod always gives a non-negative
        // result. For range 10..14 and byte -3, (-3).mod(5) is 2, so the result is 12.
        val offset = digest(key = key)
            .first()
            .toInt()
            .mod(range.last - range.first + 1)
        return range.first + offset
    }

    companion object {
        private fun digest(key: String): List<Byte> {
            return MessageDigest
                .getInstance(EncodedStrings.DigestAlgorithm.instance.decode())
                .digest(key.toByteArray())
                .asList()
        }

        /**
         * Elapsed realtime, truncated to Int, is refreshed on the first call and on every
         * 8190958th call after it. Other calls return the cached value.
         */
        fun nextElapsed(): Int {
            if (callCounter++ % 8190958 == 0) {
                cachedElapsed = (SystemClock.elapsedRealtime()).toInt()
            }
            return cachedElapsed
        }

        var callCounter = 0
        var cachedElapsed: Int = 0
    }
}
